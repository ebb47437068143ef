package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * Leaf atom holding an access key and a default logical link name. The lists of keys and names
 * come from the nearest Asam3dLogicalLinkProvider ancestor.
 */
public class Asam3dLogicalLinkSelector extends ContainerAtom {

  /**
   * The Xml tag.
   */
  public static final String XML_TAG="ASAM3D-LOGICAL-LINK-SELECTOR";
  
  /**
   * Property name for default logical link name
   */
  public static final String PROPERTY_DEFAULT_LOGICAL_LINK_NAME="defaultLogicalLinkName";

  /**
   * Property name for allowed values property
   */
  public static final String PROPERTY_DEFAULT_LOGICAL_LINK_NAMES = "defaultLogicalLinkNames";
  
  /**
   * Property for changes to access key
   */
  public static final String PROPERTY_ACCESS_KEY = "accessKey";
  
  /**
   * Property for changes to access keys
   */
  public static final String PROPERTY_ACCESS_KEYS = "accessKeys";

  /**
   * Returns the Xml tag.
   */
  public String getXmlTag() {
    return XML_TAG;
  }

  /**
   * Create the nucleus.
   */
  protected Nucleus createNucleus() {
    return new Asam3dLogicalLinkSelectorNucleus();
  }

  /**
   * Return the nucleus.
   */
  public Asam3dLogicalLinkSelectorNucleus getNucleus() {
    return (Asam3dLogicalLinkSelectorNucleus) super.getNucleus();
  }

  /**
   * Gets the default logical link name
   * @return the name
   */
  public String getDefaultLogicalLinkName() {
    return getNucleus().getDefaultLogicalLinkName();
  }

  /**
   * Sets the default logical link name. 
   * @param value the name
   */
  public void setDefaultLogicalLinkName(String value) {
    // The nucleus setter returns the old value, and that value is passed as the old value of the
    // change event.
    firePropertyChange(PROPERTY_DEFAULT_LOGICAL_LINK_NAME, getNucleus().setDefaultLogicalLinkName(value), value);
  }
  
  /**
   * Gets the default logical link names linked to the access key
   * @return the names
   */
  public String[] getDefaultLogicalLinkNames() {
    // Throws NullPointerException when no Asam3dLogicalLinkProvider ancestor exists.
    return getProvider().getDefaultLogicalLinkNamesForAccessKey(getAccessKey());
  }

  /**
   * Get the access key
   * @return the key
   */
  public String getAccessKey() {
    return getNucleus().getAccessKey();
  }

  /**
   * Set the access key
   * @param value the key
   */
  public void setAccessKey(String value) {
    firePropertyChange(PROPERTY_ACCESS_KEY, getNucleus().setAccessKey(value), value);
    // The allowed names depend on the access key, so listeners are told to fetch them again. The
    // current default name is kept even if it is no longer among them.
    firePropertyChange(PROPERTY_DEFAULT_LOGICAL_LINK_NAMES);
  }
  
  /**
   * Get access keys
   * @return the keys
   */
  public String[] getAccessKeys() {
    return getProvider().getAccessKeys();
  }

  private Asam3dLogicalLinkProvider getProvider() {
    // Searches up the parent chain and yields null when no ancestor provides the interface.
    return (Asam3dLogicalLinkProvider) getParent(Asam3dLogicalLinkProvider.class);
  }

  /**
   * Return if its leaf.
   */
  public boolean isLeaf() {
    return true;
  }
}
