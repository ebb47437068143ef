package com.pelrelix.ds.gradex.ordnungstitel;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for OrdnungstitelLink.
 */
public class OrdnungstitelLinkBeanInfo extends TacticSupportBeanInfo {

	// localized strings
	private static final int CLSID = 1162;
	/**
	 * Entry 0 serves both as bean display name and as the Ordnungstitel property label.
	 */
	private static final int RES_ORDNUNGSTITLE = 0;
	private static final int RES_PARAMETER = 1;
	
	/** @return the bean class described by this BeanInfo. */
	protected Class getBeanClass() {
		return OrdnungstitelLink.class;
	}
	
	/** @return the bean descriptor of OrdnungstitelLink. */
	public BeanDescriptor getBeanDescriptor() {
		// get default bean descriptor
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_ORDNUNGSTITLE));
		
		// assign the bean group
		bd.setValue("BeanGroup1", GROUP_TOOL);
		return bd;
	}
	
	/** @return the property descriptors, or null on an introspection error. */
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		// property descriptor array to return
		PropertyDescriptor[] pda = null;
		
		// An IntrospectionException is logged and null is returned instead of a partial array.
		try
		{
			// create array of available property descriptors
			PropertyDescriptor[] availablePda = new PropertyDescriptor[] {
				new OrdnungstitelDescriptor(beanClass)
			  , new ParameterDescriptor(beanClass)
		    };

			// get all super class property descriptors
			pda = addPropertyDescriptors(super.getPropertyDescriptors(), availablePda);
			
		}
		catch(IntrospectionException is) {
			ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0032", is, is); //$NON-NLS-1$
		}
		return(pda);
	}

	/////////////////////////////
	// property descriptor classes
	/////////////////////////////
	
	/** Ordnungstitel descriptor */
	public static class OrdnungstitelDescriptor extends StringPropertyDescriptor 
	{
		OrdnungstitelDescriptor(Class<?> beanClass) throws IntrospectionException
		{
			super(OrdnungstitelLink.PROPERTY_ORDNUNGSTITEL, beanClass);
			setDisplayName(Res.get(CLSID, RES_ORDNUNGSTITLE));
			setShortDescription(Res.get(CLSID, RES_ORDNUNGSTITLE));
			setPreferred(true);
		}
	}
	
	/** Parameter descriptor */
	public static class ParameterDescriptor extends StringPropertyDescriptor 
	{
		ParameterDescriptor(Class<?> beanClass) throws IntrospectionException
		{
			super(OrdnungstitelLink.PROPERTY_PARAMETER, beanClass);
			setDisplayName(Res.get(CLSID, RES_PARAMETER));
			setShortDescription(Res.get(CLSID, RES_PARAMETER));
			// Parameter is the only property marked mandatory; Ordnungstitel is only preferred.
			setMandatory(2);
		}
	}
}
