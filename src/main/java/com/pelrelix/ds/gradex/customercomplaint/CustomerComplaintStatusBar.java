package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.statusbar.StatusBar;

/**
 * The CustomerComplaintStatusBar class is the status bar for customer complaints.
 */
public class CustomerComplaintStatusBar extends StatusBar
{

  /**
   * Gets the XML tag of the class.
   *
   * @return the String
   */
  @Override
  public String getXmlTag()
  {
    return "CUSTOMER-COMPLAINT-STATUSBAR";
  }

  /**
   * Gets the nucleus.
   *
   * @return {@link CustomerComplaintStatusBarNucleus}
   */
  @Override
  public CustomerComplaintStatusBarNucleus getNucleus()
  {
    // Safe only because createNucleus always builds this nucleus type.
    return (CustomerComplaintStatusBarNucleus) super.getNucleus();
  }

  /**
   * Creates the Nucleus.
   *
   * @return The {@link CustomerComplaintStatusBarNucleus }
   */
  @Override
  protected Nucleus createNucleus()
  {
    return new CustomerComplaintStatusBarNucleus();
  }

}
