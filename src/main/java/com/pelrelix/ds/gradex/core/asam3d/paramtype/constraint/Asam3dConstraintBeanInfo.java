/*
 * Declares the bean properties of Asam3dConstraint: the name plus four properties for the upper
 * and lower limits and their limit types. Each property is bound to its getter with a null setter
 * name. The four descriptors are combined with the inherited ones, and their display names come
 * from Res under one class id.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.NumberObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean info for a single ASAM3D constraint.
 * 
 */
public class Asam3dConstraintBeanInfo
  extends Asam3dContainerAtomBeanInfo
{
  /**
   * The resource key for display names; indices 0 to 3 map to upper limit, lower limit, upper
   * limit type and lower limit type.
   */
  private static final int CLSID = 7161;

  @Override
  protected Class<Asam3dConstraint> getBeanClass()
  {
    return Asam3dConstraint.class;
  }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // The name descriptor comes first, then the two limits, then the two limit types.
      // addPropertyDescriptors then combines these with the superclass descriptors.
      PropertyDescriptor[] pd = new PropertyDescriptor[5];
      pd[0] = createNameDescriptor();
      pd[1] = new Asam3dConstraintBeanInfo.UpperLimitPropertyDescriptor(getBeanClass());
      pd[2] = new Asam3dConstraintBeanInfo.LowerLimitPropertyDescriptor(getBeanClass());
      pd[3] = new Asam3dConstraintBeanInfo.UpperLimitTypePropertyDescriptor(getBeanClass());
      pd[4] = new Asam3dConstraintBeanInfo.LowerLimitTypePropertyDescriptor(getBeanClass());
      pd = addPropertyDescriptors(super.getPropertyDescriptors(), pd);
      return pd;
    } catch (IntrospectionException ex) {
      // On an IntrospectionException the error is logged and an empty array is returned, so no
      // partial property list is exposed.
      ApplicationLogger.getLogger(getClass()).error("GRADEX.MDLBASE.0040", ex, ex);
    }return new PropertyDescriptor[0];
  }

  public static class UpperLimitPropertyDescriptor extends NumberObjectPropertyDescriptor
  {
    UpperLimitPropertyDescriptor(Class<?> beanClass) throws IntrospectionException
    {
      // The write method is null, so the upper limit can only be read, through getUpperLimit.
      super("upperLimit", (Class) beanClass, "getUpperLimit", null);

      setDisplayName(Res.get(CLSID, 0));
      // Number is the reference class because the getter returns whatever numeric type the
      // interval yields, or null.
      setReferenceClass(Number.class);
      setPreferred(true);
      setStorageType(2);
      setMandatory(2);
    }
  }

  private static class LowerLimitPropertyDescriptor extends NumberObjectPropertyDescriptor
  {
    LowerLimitPropertyDescriptor(Class<?> beanClass) throws IntrospectionException
    {
      // Read-only and bound to getLowerLimit, like the upper limit descriptor but with display
      // name index 1.
      super("lowerLimit", (Class) beanClass, "getLowerLimit", null);

      setDisplayName(Res.get(CLSID, 1));
      setReferenceClass(Number.class);
      setPreferred(true);
      setStorageType(2);
      setMandatory(2);
    }
  }

  private static class UpperLimitTypePropertyDescriptor extends StringPropertyDescriptor
  {
    UpperLimitTypePropertyDescriptor(Class<?> beanClass) throws IntrospectionException
    {
      // A read-only text property backed by getUpperLimitType, using display name index 2.
      super("upperLimitType", (Class) beanClass, "getUpperLimitType", null);

      setDisplayName(Res.get(CLSID, 2));
      setPreferred(true);
      setStorageType(2);
      setMandatory(2);
    }
  }

  public static class LowerLimitTypePropertyDescriptor extends StringPropertyDescriptor
  {
    LowerLimitTypePropertyDescriptor(Class<?> beanClass) throws IntrospectionException
    {
      // A read-only text property backed by getLowerLimitType, using display name index 3.
      super("lowerLimitType", (Class) beanClass, "getLowerLimitType", null);

      setDisplayName(Res.get(CLSID, 3));
      setPreferred(true);
      setStorageType(2);
      setMandatory(2);
    }
  }
}
