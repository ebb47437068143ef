/*
 * Publishes the multiplexer child property and the inherited when-disabled choice of
 * MultiplexerChildTestTactic to bean introspection. It names the tactic from the Res table under
 * CLSID. The bean descriptor is tagged with the tactic value group under the BeanGroup1 key.
 */
package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class MultiplexerChildTestTacticBeanInfo extends ValueTestTacticBeanInfo
{
	private static final int CLSID = 6854;
	private static final int RES_TACTIC_NAME = 0;
	/**
	 * Resource keys are consecutive: the tactic name is at 0 and the child property name is at 1.
	 */
	private static final int RES_PROP_CHILD_NAME = RES_TACTIC_NAME+1;

	protected Class getBeanClass()
	{
		return MultiplexerChildTestTactic.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor retval = getBeanDescriptor( Res.get( CLSID, RES_TACTIC_NAME ) );
		retval.setValue( "BeanGroup1", GROUP_TACTIC_VALUE );
		return retval;
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// child and "when disabled returns" descriptors are placed ahead of the inherited ones
			return addPropertyDescriptors( 
					new PropertyDescriptor[]{ new MultiplexerChildDescriptor( beanClass ),
										   	  createWhenTargetDisabledReturnDescriptor() }, 
					super.getPropertyDescriptors() );
		}
		catch( Exception e )
		{
			// Any failure while building the descriptors is logged as an error and leaves the
			// tactic with no descriptors, inherited ones included.
			ApplicationLogger.getLogger( this.getClass() ).error( "XENTRY.TACTICCORE.0058", e, e );
			return new PropertyDescriptor[0];
		}
	}

    public static class MultiplexerChildDescriptor extends ObjectPropertyDescriptor
    {
        public MultiplexerChildDescriptor( Class<?> beanClass ) throws IntrospectionException
        {
            super( MultiplexerChildTestTactic.PROPERTY_MULTIPLEXER_CHILD, beanClass );
            setPreferred( true );
            setDisplayName( Res.get( CLSID, RES_PROP_CHILD_NAME ) );
            // Declares ICAsam3dResponseParameter as the property's object class, which is the same
            // type the tactic resolves the stored child to.
            setObjectClass( ICAsam3dResponseParameter.class );
        }
    }

}
