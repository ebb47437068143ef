/*
 * Describes the properties of the Asam3dDcxDtc bean to java.beans introspection.
 * getPropertyDescriptors takes the descriptors of Asam3dDtcBeanInfo and appends twelve more. Each
 * one is a small nested descriptor class that binds a property name on beanClass to its accessors
 * and takes its display name, and in some cases a short description, from this class's resource
 * block keyed by CLSID. The status filter and the DTC kind are enumerations whose allowed tags
 * come from outside providers each time the tags are asked for.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.beltefen.indiaes.service.globalsettings.KindOfDtcProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.Asam3dDcxDtcFilterSet;
import com.pelrelix.ds.gradex.beans.BoolPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.EnumPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.LongPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAdditionalFCInformation;
import com.pelrelix.ds.gradex.message.MessagePropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * bean info class for Asam3dDcxDtc bean
 *
 */
public class Asam3dDcxDtcBeanInfo extends Asam3dDtcBeanInfo
{
   private static final int CLSID = 4997; // must match resources

   /**
    * Prefix joined with a property name to build the read method name for the descriptors that
    * name no write method.
    */
   private static final String GET = "get";

   // resource ids
   private static final int RES_IGNORE_IGNORATION_NAME = 20;
   private static final int RES_IGNORE_IGNORATION_DESCRIPTION = 21;

   private static final int RES_SUPPLEMENTAL_DIAGNOSTIC_NAME = 22;
   private static final int RES_SUPPLEMENTAL_DIAGNOSTIC_DESCRIPTION = 23;

   private static final int RES_IGNORE_DTC_DISPLAY_FILTER_NAME = 24;
   private static final int RES_IGNORE_DTC_DISPLAY_FILTER_DESCRIPTION = 25;
   /**
    * Short description for the isEvent view; unlike the other ids here it has no matching name id,
    * because that descriptor takes its display name from inline id 6.
    */
   private static final int RES_IS_EVENT_VALUE_INSPECT_DESCRIPTOR = 26;

   /**
    * returns the bean class
    */
   protected Class getBeanClass() // init beanClass
   {
      // The inherited beanClass field is set from this value, and every descriptor constructor
      // below resolves its accessors against it.
      return Asam3dDcxDtc.class;
   }

   /**
    * get the bean descriptor
    *
    * @return a bean descriptor
    */
   public BeanDescriptor getBeanDescriptor()
   {
      // The display name comes from entry 1 of this class's resource block, and the BeanGroup1
      // attribute puts the bean into the insert group defined by Asam3dBeanInfoSupport.
      BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
      bd.setValue("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP);
      return bd;
   }

   /**
    * get the property descriptors
    *
    * @return a property descriptor
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // The new descriptors are passed after those of Asam3dDtcBeanInfo, in the order listed in
         // this array.
         return addPropertyDescriptors(super.getPropertyDescriptors(),
               new PropertyDescriptor[] {new TooltipDescriptor(beanClass),
                     new TacticDescriptor(beanClass),
                     new SupplementalDiagnosticDescriptor(beanClass),
                     new PreconditionDescriptor(beanClass),
                     new IsEventDescriptor(beanClass),
                     new IsEventInspectDescriptor(beanClass),
                     new DTCLevel(beanClass),
                     new HideByStatusDescriptor(beanClass),
                     new KindDescriptor(beanClass),
                     new AdditionalFcInformationDescriptor(beanClass),
                     new IgnoreAutomatedIgnorationDescriptor(beanClass),
                     new IgnoreDtcLevelFilterDescriptor(beanClass) });
      }
      catch (IntrospectionException e)
      {
         // Any of the twelve constructors can throw, and one failure discards the whole result,
         // inherited descriptors included, so the bean is left with no described properties at
         // all.
         ApplicationLogger.getLogger(getClass()).error(
               "XENTRY.ASAM3DGALCORE.0029", e, e);
         return new PropertyDescriptor[0];
      }
   }

   //
   // Inner Descriptor classes
   //

   private static class TooltipDescriptor extends MessagePropertyDescriptor
   {
      TooltipDescriptor(Class beanClass) throws IntrospectionException
      {
         // Binds tooltipValue as a message property; it is one of several descriptors here that
         // call setInherits(true).
         super("tooltipValue", beanClass);
         setDisplayName(Res.get(CLSID, 2));
         setMandatory(2);
         setInherits(true);
      }
   }

   private static class TacticDescriptor extends ObjectPropertyDescriptor
   {
      TacticDescriptor(Class beanClass) throws IntrospectionException
      {
         // The tactic, precondition and supplemental diagnostic descriptors all restrict their
         // value to TacticModel.
         super("tacticValue", beanClass);
         setDisplayName(Res.get(CLSID, 3));
         setMandatory(2);
         setObjectClass(TacticModel.class);
         setInherits(true);
      }
   }

   private static class PreconditionDescriptor extends ObjectPropertyDescriptor
   {
      PreconditionDescriptor(Class beanClass) throws IntrospectionException
      {
         super("preconditionValue", beanClass);
         setDisplayName(Res.get(CLSID, 4));
         setMandatory(2);
         setObjectClass(TacticModel.class);
         setInherits(true);
      }
   }

   private static class IsEventDescriptor extends BooleanObjectPropertyDescriptor
   {
      IsEventDescriptor(final Class beanClass) throws IntrospectionException
      {
         super("isEventValue", beanClass);
         setDisplayName(Res.get(CLSID, 5));
         setInherits(true);
      }
   }

   private static class IsEventInspectDescriptor extends BooleanPropertyDescriptor
   {
      IsEventInspectDescriptor(final Class beanClass) throws IntrospectionException
      {
         // Only a read method name is given and the write name is null, so no setter is bound
         // here; isEventValue above is bound by its property name alone.
         super("isEvent", beanClass, GET
               + capitalize1("isEvent"), null);
         setDisplayName(Res.get(CLSID, 6));
         setShortDescription(Res.get(CLSID, RES_IS_EVENT_VALUE_INSPECT_DESCRIPTOR));
      }
   }

   private static class DTCLevel extends LongPropertyDescriptor
   {
      DTCLevel(Class beanClass) throws IntrospectionException
      {
         // Uses the same getter-only pattern as isEvent, and the java.beans expert flag lets
         // property tools leave it out of ordinary views.
         super("asamDTCLevel", beanClass, GET
               + capitalize1("asamDTCLevel"), null);
         setDisplayName(Res.get(CLSID, 7));
         setExpert(true);
      }
   }

   private static class HideByStatusDescriptor extends EnumPropertyDescriptor
   {
      public HideByStatusDescriptor(final Class beanClass)
            throws IntrospectionException
      {
         // The accessor names are given explicitly instead of being derived: reads go through
         // getNucleusHideByStatusValue and writes go through setHideByStatusValue.
         super("hideByStatusValue", beanClass, "getNucleusHideByStatusValue",
               "setHideByStatusValue");
         setDisplayName(Res.get(CLSID, 8));
         setShortDescription(Res.get(CLSID, 9));
         setMandatory(2);
      }

      protected Object getDefaultValue()
      {
         // Boxed to Integer 0, which is the same value that Asam3dDcxDtcNucleus gives hideByStatus
         // at start.
         return 0;
      }

      /**
       * get a list containing names of all filters
       *
       * @return an array of all filter names
       */
      public String[] getTags()
      {
         // The names are fetched from the shared filter set on every call, so the list reflects
         // whatever that set holds at the moment it is asked.
         return Asam3dDcxDtcFilterSet.getInstance().getFilterNames();
      }

      public String[] getXmlTags()
      {
         // XML tags come from the same filter set instance as the names above.
         return Asam3dDcxDtcFilterSet.getInstance().getFilterXMLTags();
      }
   }

   private static class KindDescriptor extends EnumPropertyDescriptor
   {
      public KindDescriptor(final Class beanClass) throws IntrospectionException
      {
         super("kind", beanClass);
         setDisplayName(Res.get(CLSID, 13));
         setShortDescription(Res.get(CLSID, 14));
      }

      /**
       * @see com.pelrelix.ds.gradex.beans.EnumPropertyDescriptor#getTags()
       */
      public String[] getTags()
      {
         // The kind ids are fetched from KindOfDtcProvider on every call.
         return KindOfDtcProvider.getKindOfDtcIds();
      }

      /**
       * @see com.pelrelix.ds.gradex.beans.EnumPropertyDescriptor#getXmlTags()
       */
      public String[] getXmlTags()
      { // tags and xml tags use the same representation
         return KindOfDtcProvider.getKindOfDtcIds();
      }
   }

   private static class AdditionalFcInformationDescriptor extends ObjectPropertyDescriptor
   {
      AdditionalFcInformationDescriptor(final Class beanClass) throws IntrospectionException
      {
         // Restricts the value to ICAdditionalFCInformation and marks it as inherited, like the
         // other object-typed descriptors here.
         super("additionalFcInformationValue", beanClass);
         setDisplayName(Res.get(CLSID, 15));
         setShortDescription(Res.get(CLSID, 16));
         setMandatory(2);
         setInherits(true);
         setObjectClass(ICAdditionalFCInformation.class);
      }
   }

   /**
    * a public inner class
    */
   public static class IgnoreAutomatedIgnorationDescriptor extends BoolPropertyDescriptor
   {
      public IgnoreAutomatedIgnorationDescriptor(final Class beanClass) throws IntrospectionException
      {
         // Bound as a plain boolean property; the nucleus stores this flag as a primitive, whereas
         // the other flags are stored as Object.
         super("ignoreIoErrorsIgnoration", beanClass);
         setDisplayName(Res.get(CLSID, RES_IGNORE_IGNORATION_NAME));
         setShortDescription(Res.get(CLSID, RES_IGNORE_IGNORATION_DESCRIPTION));
      }
   }

   private static class SupplementalDiagnosticDescriptor extends ObjectPropertyDescriptor
   {
      SupplementalDiagnosticDescriptor(final Class beanClass) throws IntrospectionException
      {
         // This is the third property restricted to TacticModel, next to tactic and precondition,
         // and the only one of the three that has a short description.
         super("supplementalDiagnostic", beanClass);
         setDisplayName(Res.get(CLSID, RES_SUPPLEMENTAL_DIAGNOSTIC_NAME));
         setMandatory(2);
         setObjectClass(TacticModel.class);
         setInherits(true);
         setShortDescription(Res.get(CLSID, RES_SUPPLEMENTAL_DIAGNOSTIC_DESCRIPTION));
      }
   }

   private static  class IgnoreDtcLevelFilterDescriptor extends BooleanObjectPropertyDescriptor
   {
      public IgnoreDtcLevelFilterDescriptor(final Class beanClass)
            throws IntrospectionException
      {
         // The accessors are explicit: reads use getIgnoreDtcDisplayLevelFilterNucleus and writes
         // use setIgnoreDtcDisplayLevelFilter.
         super("ignoreDtcDisplayLevelFilter", beanClass,
               "getIgnoreDtcDisplayLevelFilterNucleus", "setIgnoreDtcDisplayLevelFilter");
         setDisplayName(Res.get(CLSID, RES_IGNORE_DTC_DISPLAY_FILTER_NAME));
         setShortDescription(Res.get(CLSID, RES_IGNORE_DTC_DISPLAY_FILTER_DESCRIPTION));
      }
   }
}
