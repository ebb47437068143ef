/*
 * Bean metadata for Asam3dLogicalLinkSelector. It gives a resource-based descriptor in the insert
 * group and extends the inherited property descriptors with description, name, access-key and
 * default-link entries. The two nested classes bind the shared access-key and default-link
 * descriptors from Asam3dLinkConfigurationBeanInfo to the selector's property names.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Asam3dLogicalLinkSelectorBeanInfo extends ContainerAtomBeanInfo {

  private static final int CLSID = 6440;

  private static final int RES_BEAN_NAME = 1;

  protected Class getBeanClass() {
    return Asam3dLogicalLinkSelector.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BEAN_NAME));
    bd.setValue("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP);
    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Each new descriptor pairs a value property with its list of choices: accessKey with
      // accessKeys, and defaultLogicalLinkName with defaultLogicalLinkNames. These are the names
      // the selector uses in its getters, setters and change events.
      return addPropertyDescriptors(super.getPropertyDescriptors(),
          new PropertyDescriptor[] {
              createDescriptionDescriptor(),
              createNameDescriptor(),
              new AccessKeyDescriptor(beanClass),
              new DefaultLogicalLinkDescriptor(beanClass)
      });
    } catch (IntrospectionException e) {
      ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0030",e, e);
    }
    // Reached only when a descriptor constructor throws IntrospectionException. After logging,
    // callers get an empty array, not even the inherited descriptors.
    return new PropertyDescriptor[0];
  }

  @SuppressWarnings("unchecked")
  private static class DefaultLogicalLinkDescriptor extends Asam3dLinkConfigurationBeanInfo.DefaultLogicalLinkPropertyDescriptor {

    public DefaultLogicalLinkDescriptor(Class beanClass) throws IntrospectionException {
      super(Asam3dLogicalLinkSelector.PROPERTY_DEFAULT_LOGICAL_LINK_NAME, Asam3dLogicalLinkSelector.PROPERTY_DEFAULT_LOGICAL_LINK_NAMES, beanClass); 
    }
  }

  @SuppressWarnings("unchecked")
  private static class AccessKeyDescriptor extends Asam3dLinkConfigurationBeanInfo.AccessKeyPropertyDescriptor {

    public AccessKeyDescriptor(Class beanClass) throws IntrospectionException {
      super(Asam3dLogicalLinkSelector.PROPERTY_ACCESS_KEY, Asam3dLogicalLinkSelector.PROPERTY_ACCESS_KEYS, beanClass);
    }
  }
}
