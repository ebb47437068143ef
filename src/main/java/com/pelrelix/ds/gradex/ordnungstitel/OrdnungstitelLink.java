package com.pelrelix.ds.gradex.ordnungstitel;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

/**
 * OrdnungstitelLink is a Tactic that performs as a link to an Ordnungstitel.
 * On execution it adds itself as presenter model to the presentation.
 * 
 * @see OrdnungstitelLinkNucleus
 * @see OrdnungstitelLinkBeanInfo
 */
public class OrdnungstitelLink extends TacticSupport {

  /** Ordnungstitel */
  public static final String PROPERTY_ORDNUNGSTITEL = "ordnungstitel";
	
  /** Parameter */
  public static final String PROPERTY_PARAMETER = "parameter";
  
  /**
   * Create OrdnungstitelLink control nucleus.
   * 
   */
  protected Nucleus createNucleus() {
    // Getters and setters below cast getNucleus() to OrdnungstitelLinkNucleus, so this must return
    // that type.
    return new OrdnungstitelLinkNucleus();
  }

  /**
   * @return ORDNUNGSTITEL-LINK.
   */
  public String getXmlTag() {
    // Element name under which the link is written in XML.
    return "ORDNUNGSTITEL-LINK";
  }

  /**
   * Executes the tactic by adding this link as presenter model to the
   * presentation.
   * 
   * @param context - tactic execution context
   * @param listener - tactic listener
   * 
   * @see com.pelrelix.ds.gradex.tactic.TacticSupport#execute(com.pelrelix.ds.gradex.tactic.TacticContext, com.pelrelix.ds.gradex.tactic.TacticListener)
   */
  public void execute(TacticContext context, TacticListener listener)
    throws Exception {
    // The presentation calls back through the SimplePresenterListener, which carries the tactic
    // listener on; execute itself does not complete the tactic.
    Presentation p = context.getPresentation();
    
    // Add the presenter model of the Ordnungstitel to the presentation.
    p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
  }

/**
 * Get Ordnungstitel of link.
 * @return Ordnungstitel
 */
public String getOrdnungstitel() 
{
  // Fails with ClassCastException if the nucleus is not an OrdnungstitelLinkNucleus.
  OrdnungstitelLinkNucleus ourNucleus = (OrdnungstitelLinkNucleus)getNucleus();
  return ourNucleus.getOrdnungstitel();
}

/**
 * Set Ordnungstitel of link. 
 * @param ordnungstitel - Ordnungstitel to set.
 */

public void setOrdnungstitel(String ordnungstitel) 
{
  OrdnungstitelLinkNucleus ourNucleus = (OrdnungstitelLinkNucleus)getNucleus();
  // The nucleus returns the previous value so the event can carry old and new values.
  String old = ourNucleus.setOrdnungstitel(ordnungstitel);
  firePropertyChange(PROPERTY_ORDNUNGSTITEL, old, ordnungstitel);
}

/**
 * Get parameter of link.
 * @return parameter
 */
public String getParameter() 
{
  OrdnungstitelLinkNucleus ourNucleus = (OrdnungstitelLinkNucleus)getNucleus();
  return ourNucleus.getParameter();
}

/**
 * Set parameter of link. 
 * @param parameter - parameter to set.
 */

public void setParameter(String parameter) 
{
  OrdnungstitelLinkNucleus ourNucleus = (OrdnungstitelLinkNucleus)getNucleus();
  // Same pattern as setOrdnungstitel: store in the nucleus first, then fire with the returned old
  // value.
  String old = ourNucleus.setParameter(parameter);
  firePropertyChange(PROPERTY_PARAMETER, old, parameter);
}
}
