/*
 * Bean metadata for SetCriticalStateTactic: a bean descriptor in the miscellaneous tactic group,
 * and one booleanValue property appended to the inherited descriptors.
 */
package com.pelrelix.ds.gradex.state;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SetCriticalStateTacticBeanInfo extends TacticSupportBeanInfo
{
	private static final int CLSID = 2601;

	protected Class getBeanClass()
	{
		return SetCriticalStateTactic.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
		bd.setValue("BeanGroup1", GROUP_TACTIC_MISC);
		return bd;
	}
	
	/**
	 * Adds a boolean value descriptor to the super class descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// The property name comes from the tactic's PROPERTY_BOOLEAN_VALUE constant, so this
			// descriptor and the tactic's firePropertyChange use the same string.
			return addPropertyDescriptors(super.getPropertyDescriptors(),
				new PropertyDescriptor[]{ 
					new BooleanValueDescriptor(beanClass) });
		}
		catch (IntrospectionException is)
		{
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICCORE.0033",
				"SetCriticalStateTactic> getPropertyDescriptors ", is);
		}
		// Reached only after an IntrospectionException has been logged; callers then get null, not
		// an empty array.
		return null;
	}

	public static class BooleanValueDescriptor extends BooleanPropertyDescriptor
	{
		/**
		 * The constructor is package-private, so only code in this package can create the
		 * descriptor, even though the class is public.
		 */
		BooleanValueDescriptor(Class beanClass) throws IntrospectionException
		{
			super(SetCriticalStateTactic.PROPERTY_BOOLEAN_VALUE, beanClass);
			setDisplayName(Res.get(CLSID, 2));
			setShortDescription(Res.get(CLSID, 3));
			setPreferred(true);
		}
	}
}
