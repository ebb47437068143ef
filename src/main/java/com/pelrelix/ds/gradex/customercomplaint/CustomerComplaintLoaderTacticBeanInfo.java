package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The CustomerComplaintLoaderTacticBeanInfo class gives the descriptor definition of the
 * CustomerComplaintLoaderTactic class which information are needed especially for displaying in and processing by the
 * EngineeringEnvironment.
 */
public class CustomerComplaintLoaderTacticBeanInfo extends TacticSupportBeanInfo
{

  /**
   * CLSID.
   */
  private static final int CLSID = 6796;
  /**
   * RES_TOOL_NAME.
   */
  private static final int RES_TOOL_NAME = 0;
  /**
   * RES_COMPLAINT_TOOL_PROPERTY_NAME.
   */
  private static final int RES_COMPLAINT_TOOL_PROPERTY_NAME = 1;
  /**
   * RES_COMPLAINT_TOOL_PROPERTY_DESCRIPTION.
   */
  private static final int RES_COMPLAINT_TOOL_PROPERTY_DESCRIPTION = 2;

  /**
   * Gets the Class object for this BeanInfo.
   *
   * @return getBeanClass
   */
  @Override
  protected Class<?> getBeanClass()
  {
    return CustomerComplaintLoaderTactic.class;
  }

  /**
   * Gets the BeanDescriptor for this BeanInfo.
   *
   * @return BeanDescriptor
   */
  @Override
  public BeanDescriptor getBeanDescriptor()
  {
    // Display name and group come from resource table 6796, entry 0.
    BeanDescriptor bd = new BeanDescriptor(this.beanClass);

    bd.setDisplayName(Res.get(CLSID, RES_TOOL_NAME));
    // Putting the bean in GROUP_TOOL decides where it is listed in the EngineeringEnvironment.
    bd.setValue("BeanGroup1", GROUP_TOOL);

    return bd;
  }

  /**
   * Gets a list of PropertyDescriptors for this BeanInfo.
   *
   * @return PropertyDescriptor
   */
  @Override
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // The tool descriptor is appended to the inherited ones, so base tactic properties are kept.
      return addPropertyDescriptors(super.getPropertyDescriptors(),
          new PropertyDescriptor[]{new CustomerComplaintToolDescriptor(this.beanClass)});
    }
    catch (IntrospectionException ex)
    {
      // On failure an empty array is returned, so the editor then shows no properties at all.
      ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0059", ex, ex);
    }
    // Should never come this far
    return new PropertyDescriptor[0];
  }

  /**
   * ProperyDescriptor for the customercomplaint tool.
   */
  public static class CustomerComplaintToolDescriptor extends ObjectPropertyDescriptor
  {

    /**
     * CustomerComplaintToolDescriptor constructor.
     *
     * @param beanClass Class
     *
     * @throws IntrospectionException if a problem exists
     */
    public CustomerComplaintToolDescriptor(final Class<?> beanClass) throws IntrospectionException
    {
      // The name must equal CUSTOMER_COMPLAIN_TOOL_PROPERTY so the descriptor binds to the
      // tactic's tool getter and setter.
      super(CustomerComplaintLoaderTactic.CUSTOMER_COMPLAIN_TOOL_PROPERTY, beanClass);
      setDisplayName(Res.get(CLSID, RES_COMPLAINT_TOOL_PROPERTY_NAME));
      setShortDescription(Res.get(CLSID, RES_COMPLAINT_TOOL_PROPERTY_DESCRIPTION));
      // Marking the property mandatory makes authors supply a tool, which updateComplaints needs.
      setMandatory(1);
    }
  }
}
