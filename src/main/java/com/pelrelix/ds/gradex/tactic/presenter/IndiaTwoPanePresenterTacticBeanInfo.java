/*
 * Describes the two extra properties of IndiaTwoPanePresenterTactic for bean introspection and
 * appends them to the descriptors inherited from the two-pane base bean info. Display names and
 * short descriptions come from the Res table under CLSID. The display relation uses keys 0 and 1,
 * and the printout flag uses keys 2 and 3.
 */
package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntegerObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class IndiaTwoPanePresenterTacticBeanInfo extends TwoPanePresenterTacticBeanInfo
{
	private static final int CLSID = 6548;

	protected Class getBeanClass()
	{
		return IndiaTwoPanePresenterTactic.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// If either descriptor constructor throws, the exception is logged at debug level and
			// an empty array is returned, so the inherited descriptors are lost as well.
			return addPropertyDescriptors( super.getPropertyDescriptors(), new PropertyDescriptor[] { 
			        new IndiaTwoPanePresenterTacticBeanInfo.TwoPaneDisplayRelationDescriptor( getBeanClass() ),
			        new IndiaTwoPanePresenterTacticBeanInfo.AutomaticPrintoutOfScreenDescriptor( getBeanClass() )});
		}
		catch( IntrospectionException e )
		{
			ApplicationLogger.getLogger( this.getClass() ).debug( e );
			return new PropertyDescriptor[0];
		}
	}

	/**
	 * Descriptor for the percent display relation between the two panes.
	 */
	public static class TwoPaneDisplayRelationDescriptor extends IntegerObjectPropertyDescriptor
	{
		public TwoPaneDisplayRelationDescriptor( Class beanClass) throws IntrospectionException
		{
			// This binds to the same property name that the tactic reads and fires, so the two
			// names must stay in step.
			super( IndiaTwoPanePresenterTactic.PROPERTY_PANE_DISPLAY_RELATION, beanClass);
			setMandatory( 2 );
			setPreferred( true );
			setDisplayName( Res.get( CLSID, 0 ) );
			setShortDescription( Res.get( CLSID, 1 ) );
		}
	}
 

    public static class AutomaticPrintoutOfScreenDescriptor extends BooleanObjectPropertyDescriptor
    {        
        protected AutomaticPrintoutOfScreenDescriptor( Class<?> beanClass ) throws IntrospectionException
        {
            super(IndiaTwoPanePresenterTactic.PROPERTY_AUTOMATIC_PRINTOUT_OF_SCREEN, beanClass );
            setDisplayName( Res.get( CLSID,2 ) );
            setShortDescription( Res.get( CLSID, 3));
            setMandatory( 2 );
        }                
    }
}
