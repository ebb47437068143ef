package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.statusbar.StatusBarBeanInfo;

import java.beans.BeanDescriptor;

/**
 * The CustomerComplaintStatusBarBeanInfo class gives the descriptor definition of the StatusBar class which informations
 * are needed especially for displaying in and processing by the EngineeringEnvironment.
 */
public class CustomerComplaintStatusBarBeanInfo extends StatusBarBeanInfo
{

  /**
   * Identifier for the Res.get() method.
   */
  private static final int CLSID = 6719;
  /**
   * Identifier for the Res.get() method.
   */
  private static final int RES_BEAN_NAME = 1;

  /**
   * Gets the Class object for this BeanInfo.
   *
   * @return getBeanClass
   */
  @Override
  protected Class getBeanClass()
  {
    return CustomerComplaintStatusBar.class;
  }

  /**
   * Gets the BeanDescriptor for this BeanInfo.
   *
   * @return BeanDescriptor
   */
  @Override
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BEAN_NAME));
    // Sorting into GROUP_TACTIC_DISPLAY lists this status bar with the tactic displays rather than
    // with tools.
    bd.setValue("BeanGroup1", GROUP_TACTIC_DISPLAY);
    return bd;
  }
}
