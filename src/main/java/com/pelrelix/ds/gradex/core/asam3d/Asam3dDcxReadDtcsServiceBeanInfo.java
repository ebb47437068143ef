/*
 * Bean info for the DTC reading service: it adds three inheritable boolean-object property
 * descriptors to the inherited ones and places the bean in the insert group. Display names and
 * descriptions come from the resource table under one class id. Entry 1 belongs to the bean,
 * entries 4 and 5 to considerOnDtcReading, and entries 6 to 9 to the two I/O flags.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Asam3dDcxReadDtcsServiceBeanInfo extends Asam3dReadDtcsServiceBeanInfo
{
	@Override
	protected Class<?> getBeanClass()
	{
		return Asam3dDcxReadDtcsService.class;
	}
	
	/**
	 * Resource class id; the index constants below are entries under it.
	 */
	private static final int CLSID = 4768;
	private static final int RES_ENABLEIOIGNORATION_NAME = 6;
	private static final int RES_ENABLEIOIGNORATION_DESCRIPTION = 7;	
	
	private static final int RES_FORCE_IOERROR_FOR_MIL_NAME = 8;
	private static final int RES_FORCE_IOERROR_FOR_MIL_DESCRIPTION = 9;
	
	

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		final BeanDescriptor beanDescriptor = getBeanDescriptor(Res.get(CLSID, 1));
		beanDescriptor.setValue("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP);
		
		return beanDescriptor;
	}
	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor[] newPropertyDescriptors = {new ConsiderOnDtcReadingDescriptor(beanClass),
														   new EnableAutomatedIgnoration(beanClass),
														   new ForceIOErrorCheckingForDTCWithMIL(beanClass)};
			// The three new descriptors are merged with the inherited ones through
			// addPropertyDescriptors.
			return addPropertyDescriptors(super.getPropertyDescriptors(), newPropertyDescriptors);
		}
		catch (final IntrospectionException e)
		{
			// If any descriptor cannot be built, the error is logged and an empty array is
			// returned, so the bean then exposes no properties at all, inherited ones included.
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.ASAM3DGALCORE.0010", e);
			return new PropertyDescriptor[0];
		}
	}   
	
	protected static class ConsiderOnDtcReadingDescriptor extends BooleanObjectPropertyDescriptor
	{
		ConsiderOnDtcReadingDescriptor(Class<?> beanClass)
		throws IntrospectionException
		{
			// Accessor names are given explicitly here, while the other two descriptors pass only
			// the property name and the bean class.
			super(Asam3dDcxReadDtcsService.PROPERTY_CONSIDER_ON_DTC_READING, beanClass, "getConsiderOnDtcReading", "setConsiderOnDtcReading");
			setDisplayName(Res.get(CLSID, 4));
			setShortDescription(Res.get(CLSID, 5));
			setInherits(true);
		}
	}
	
	/**
	 * Descriptor for the enableIoIgnoration flag, read through
	 * hasEnableIoErrorCodesIgnotationEnabled with a caller default.
	 */
	public static class EnableAutomatedIgnoration extends BooleanObjectPropertyDescriptor
	{

		public EnableAutomatedIgnoration(Class<?> beanClass) throws IntrospectionException
		{
			super(Asam3dDcxReadDtcsService.PROPERTY_ENABLE_IO_IGNORATION, beanClass);
			setDisplayName(Res.get(CLSID, RES_ENABLEIOIGNORATION_NAME));
			setShortDescription(Res.get(CLSID, RES_ENABLEIOIGNORATION_DESCRIPTION));
			setInherits(true);
		}
	}
	
	public static class ForceIOErrorCheckingForDTCWithMIL extends BooleanObjectPropertyDescriptor
	{

		public ForceIOErrorCheckingForDTCWithMIL(Class beanClass) throws IntrospectionException
		{
			super(Asam3dDcxReadDtcsService.PROPERTY_FORCE_IO_IGNORATION_FOR_MIL, beanClass);
			setDisplayName(Res.get(CLSID, RES_FORCE_IOERROR_FOR_MIL_NAME));
			setShortDescription(Res.get(CLSID, RES_FORCE_IOERROR_FOR_MIL_DESCRIPTION));
			setInherits(true);
		}
	}
}
