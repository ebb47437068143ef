/*
 * Describes FullScreenTactic to bean introspection. The bean descriptor takes its name from a
 * resource entry under this class's ID and is placed in the tactic display group. The property
 * list is the inherited one plus two entries: an enumerated full-screen view selector and the
 * deprecated step-back-point property.
 */
package com.pelrelix.ds.gradex.fullscreen;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.EnumPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.LegacyPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class FullScreenTacticBeanInfo extends ContainerTacticSupportBeanInfo {
   private static final int CLSID = 3088;

   protected Class getBeanClass() {
      return FullScreenTactic.class;
   }

   public BeanDescriptor getBeanDescriptor() {
      BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
      bd.setValue("BeanGroup1", GROUP_TACTIC_DISPLAY);
      return bd;
   }

   @Override
   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // If either new descriptor throws IntrospectionException, the error is logged and an
         // empty array is returned, so callers then see no properties at all, not even the
         // inherited ones.
         return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
            new FullScreenDescriptor(beanClass), new StepBackPointDescriptor(beanClass) });
      } catch (IntrospectionException ex) {
         ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0023", ex, ex);
         return new PropertyDescriptor[0];
      }
   }

   private final static class FullScreenDescriptor extends EnumPropertyDescriptor {

      /**
       * Kept in step with tags: each position holds the serialized name and the displayed label of
       * the same view choice.
       */
      private static String[] xmlTags = { FullScreenTactic.PROPERTY_FULL_SCREEN_SELECTION, "fullWidth" };
      private static String[] tags = { Res.get(CLSID, 2), Res.get(CLSID, 3) };

      public FullScreenDescriptor(Class beanClass) throws IntrospectionException {
         super(FullScreenTactic.PROPERTY_FULL_SCREEN_SELECTION, beanClass);
         setDisplayName(Res.get(CLSID, 4));
         setShortDescription(Res.get(CLSID, 5));
         setMandatory(2);
      }

      public String[] getTags() {
         return tags;
      }

      public String[] getXmlTags() {
         return xmlTags;
      }
   }

   /**
    * Registers the deprecated stepBackPoint property under its name only; beanClass is accepted
    * but not passed on.
    */
   private final static class StepBackPointDescriptor extends LegacyPropertyDescriptor {
      public StepBackPointDescriptor(Class beanClass) throws IntrospectionException {
         super(FullScreenTactic.PROPERTY_STEP_BACK_POINT);
         setDisplayName(Res.get(CLSID, 6));
         setShortDescription(Res.get(CLSID, 7));
      }
   }
}
