/*
 * Adds a stayConnected property for Asam3dDcxEcuDetached to the descriptors that
 * Asam3dEcuDetachedBeanInfo provides. The accessor names come from the bean's
 * PROPERTY_STAY_CONNECTED constant, and the display name and description come from resource
 * entries 1 and 2 under this class's own CLSID.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for Asam3dDcxEcuDetached
 */
public class Asam3dDcxEcuDetachedBeanInfo extends Asam3dEcuDetachedBeanInfo
{
   private static final int CLSID = 5203; // must match resources

   /**
    * @return the bean class
    */
   protected Class<?> getBeanClass() // init beanClass
   {
      return Asam3dDcxEcuDetached.class;
   }

   /**
    * @return the property descriptors, an empty array on failure
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // If the one added descriptor cannot be built, the inherited descriptors are lost as
         // well, because the catch block returns an empty array.
         return addPropertyDescriptors(super.getPropertyDescriptors(),
               new PropertyDescriptor[] {new StayConnectedDescriptor(beanClass)});
      }
      catch (IntrospectionException e)
      {
         ApplicationLogger.getLogger(getClass()).error(
               "XENTRY.ASAM3DGALCORE.0015", e, e);
         return new PropertyDescriptor[0];
      }
   }

   private static class StayConnectedDescriptor
         extends BooleanObjectPropertyDescriptor
   {
      StayConnectedDescriptor(final Class<?> beanClass)
            throws IntrospectionException
      {
         // Both accessor names are derived from the detached bean's constant, so renaming it
         // changes the methods this descriptor looks for.
         super(Asam3dDcxEcuDetached.PROPERTY_STAY_CONNECTED, (Class) beanClass, "get"
               + capitalize1(Asam3dDcxEcuDetached.PROPERTY_STAY_CONNECTED),
               "set"+ capitalize1(Asam3dDcxEcuDetached.PROPERTY_STAY_CONNECTED));
         setDisplayName(Res.get(CLSID, 1));
         setShortDescription(Res.get(CLSID, 2));
         setMandatory(2);
      }
   }
}
