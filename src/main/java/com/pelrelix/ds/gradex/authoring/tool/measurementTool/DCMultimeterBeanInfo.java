/*
 * Describes DCMultimeter to bean introspection, adding integer editors for signal, range and
 * autorange to the properties inherited from MeasurementToolBeanInfo. Each editor takes its
 * display name from resource table 2178 and its allowed values from a static method on the bean
 * class, named by a string.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.IntegerPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class DCMultimeterBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int CLSID = 2178;
	private static final int RES_MULTIMETER = 1;
	private static final int RES_SIGNAL = 2;
	private static final int RES_RANGE = 3;
	private static final int RES_AUTORANGE = 4;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_MULTIMETER));
		bd.setValue("BeanGroup1", getGroup());
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The inherited list already has command descriptors removed; the three new
			// descriptors are added to it.
			return super.addPropertyDescriptors(super.getPropertyDescriptors(),
											new PropertyDescriptor[]{
												new SignalDescriptor(beanClass),
												new RangeDescriptor(beanClass),
												new AutoRangeDescriptor(beanClass)});
		} catch (IntrospectionException ex) {
			// If any descriptor fails to build, the error is logged and an empty array is
			// returned, so the inherited properties are lost as well as the new three.
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICCORE.0004",
					"DCMultimeterBeanInfo> getPropertyDescriptors",
					ex);
			return new PropertyDescriptor[0];
		}
	}

	public static class SignalDescriptor
		extends IntegerPropertyDescriptor
	{
		SignalDescriptor(Class beanClass) throws IntrospectionException {
			super(DCMultimeter.PROPERTY_SIGNAL, beanClass);
			setDisplayName(Res.get(CLSID, RES_SIGNAL));
			// The string must match DCMultimeter.getSignalValues exactly; because it is only a
			// string, renaming that method breaks this lookup without a compile error.
			setValuesProperty(beanClass, null, "getSignalValues"); //$NON-NLS-1$
		}
	}

	public static class RangeDescriptor
		extends IntegerPropertyDescriptor
	{
		RangeDescriptor(Class beanClass) throws IntrospectionException {
			super(DCMultimeter.PROPERTY_RANGE, beanClass);
			setDisplayName(Res.get(CLSID, RES_RANGE));
			setValuesProperty(beanClass, null, "getRangeValues"); //$NON-NLS-1$
		}
	}
	
	public static class AutoRangeDescriptor
		extends IntegerPropertyDescriptor
	{
		AutoRangeDescriptor(Class beanClass) throws IntrospectionException {
			super(DCMultimeter.PROPERTY_AUTORANGE, beanClass);
			setDisplayName(Res.get(CLSID, RES_AUTORANGE));
			// getAutoRangeValues returns a Map from value to label, unlike the Vectors behind
			// signal and range.
			setValuesProperty(beanClass, null, "getAutoRangeValues"); //$NON-NLS-1$
		}
	}

	protected Class getBeanClass() {
		return DCMultimeter.class;
	}
}
