/*
 * Describes QuantityCalculator to the bean-property framework: it names the bean class, builds a
 * bean descriptor with localized text and a bean group, and appends six property descriptors to
 * the inherited ones. Each nested descriptor class configures one property in its constructor,
 * taking its display text from Res under this class's CLSID. Those constructors can throw
 * IntrospectionException, which getPropertyDescriptors handles once for the whole list.
 */
package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.quantity.ConverterBeanSupportBeanInfo;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class QuantityCalculatorBeanInfo extends TacticSupportBeanInfo
{
	/**
	 * Resource id shared by every Res.get call in this class and its nested descriptors; the
	 * second argument selects the string within it.
	 */
	private static final int CLSID = 4374;

	protected Class getBeanClass()
	{
		return QuantityCalculator.class;
	}
	
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = getBeanDescriptor( Res.get( CLSID, 1) );
		// The group is assigned through ConverterBeanSupportBeanInfo.setBeanGroup rather than by
		// setting a group value here.
		ConverterBeanSupportBeanInfo.setBeanGroup(bd);
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// Inherited descriptors come first, then name, algorithm id, quantity A, refresh A,
			// quantity B and refresh B, in that order.
			return addPropertyDescriptors( super.getPropertyDescriptors(), 
				new PropertyDescriptor[] {
					createNameDescriptor(), 
					new AlogrithmIdDescriptor( beanClass ), 
					new QuantityADescriptor( beanClass ),
					new RefreshADescriptor( beanClass ),
					new QuantityBDescriptor( beanClass ), 
					new RefreshBDescriptor( beanClass ) } );
		} 
		catch (IntrospectionException e) 
		{
			// If any descriptor fails introspection, the whole list is dropped: the error is
			// logged and an empty array is returned, never a partial list.
			ApplicationLogger.getLogger(getClass()).error("GRADEX.MDLCORE.0408", e, e);
			return new PropertyDescriptor[0];
		}
	}
	
	// Set the required algorithm Id
	protected static class AlogrithmIdDescriptor extends StringPropertyDescriptor
	{	
		public AlogrithmIdDescriptor( Class beanClass ) throws IntrospectionException
		{
			super( "alogrithmId", beanClass );
			setCategory( CATEGORY_MAIN );
			setDisplayName( Res.get( CLSID, 3 ) );
			// The choices offered for this property come from the bean's alogrithmIds property.
			setValuesProperty( beanClass, "alogrithmIds" );
			setPreferred( true );
			setMandatory( 2 );		
		}
	}	
	
	
	//
	// Set the quantity A
	//
	protected static class QuantityADescriptor extends QuantityObjectPropertyDescriptor
	{
		public QuantityADescriptor( Class beanClass ) throws IntrospectionException
		{
			// Explicit accessor names getQuantityARef and setQuantityARef are used instead of
			// names derived from quantityA.
			super("quantityA", beanClass, "getQuantityARef", "setQuantityARef");
			setDisplayName( Res.get( CLSID, 5) );
			setCategory( CATEGORY_MAIN );			
			setShortDescription( Res.get( CLSID, 6) );
			setPreferred( true );
			setMandatory( 2 );
		}
	}
	
	//
	// Set the quantity B
	//
	protected static class QuantityBDescriptor extends QuantityObjectPropertyDescriptor
	{
		public QuantityBDescriptor( Class beanClass ) throws IntrospectionException
		{
            super("quantityB", beanClass, "getQuantityBRef", "setQuantityBRef");
            setDisplayName( Res.get( CLSID, 7) );
            setCategory( CATEGORY_MAIN );            
            setShortDescription( Res.get( CLSID, 8) );
            setPreferred( true );
            setMandatory( 2 );
		}
	}	
	

	//
	// Set when to refresh the quantity A
	//
	protected static class RefreshADescriptor extends BooleanPropertyDescriptor
	{
		
		public RefreshADescriptor( Class beanClass ) throws IntrospectionException
		{
			// Explicit accessor names with the Object suffix are given instead of those derived
			// from refreshAEnabled.
			super( "refreshAEnabled", beanClass, 
					"getRefreshAEnabledObject", 
					"setRefreshAEnabledObject" );				
			setCategory( CATEGORY_MAIN );
			setDisplayName( Res.get( CLSID, 9) );
			setPreferred( true );
		}
	}	
	
	//
	// Set when to refresh the quantity B
	//
	protected static class RefreshBDescriptor extends BooleanPropertyDescriptor
	{
		
		public RefreshBDescriptor( Class beanClass ) throws IntrospectionException
		{
			super( "refreshBEnabled", beanClass, 
					"getRefreshBEnabledObject", 
					"setRefreshBEnabledObject" );		
			setCategory( CATEGORY_MAIN );
			setDisplayName( Res.get( CLSID, 11) );
			setPreferred( true );
		}
	}		
	
}
