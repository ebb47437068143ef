/*
 * Describes the meaning folder to bean introspection: visible in the insert group and named from
 * resource 1. It adds a tolerance string property, whose name and description come from resources
 * 2 and 3, to the inherited descriptors. An introspection failure is logged and yields an empty
 * array, which drops the inherited descriptors too.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dBeanInfoSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFolderBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Asam3dVCDcxMeaningFolderBeanInfo
    extends Asam3dFolderBeanInfo
{
    private static final int CLSID = 7233;

    private static final int RES_BEAN_NAME =                 1;
    private static final int RES_TOLERANCE_NAME =            2;
    private static final int RES_TOLERANCE_DESCRIPTION =     3;

    protected Class<?> getBeanClass()
    {
        return Asam3dVCDcxMeaningFolder.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = getBeanDescriptor( Res.get( CLSID, RES_BEAN_NAME ) );

        bd.setValue( "BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP );
        bd.setHidden( false );

        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            return addPropertyDescriptors( super.getPropertyDescriptors(),
                new PropertyDescriptor[ ]
                {
                    new ToleranceDescriptor( getBeanClass() ),
                } );
        }
        catch ( IntrospectionException e )
        {
            ApplicationLogger.getLogger( getClass() ).error( "XENTRY.ASAM3DGALCORE.0053", e, e );
            return new PropertyDescriptor[ 0 ];
        }
    }

    public static class ToleranceDescriptor
        extends StringPropertyDescriptor
    {
        ToleranceDescriptor( Class<?> beanClass ) throws IntrospectionException
        {
            // The two-argument form binds by property name, so "tolerance" must keep matching
            // getTolerance/setTolerance on the folder.
            super( Asam3dVCDcxMeaningFolder.PROPERTY_TOLERANCE, beanClass );

            setDisplayName( Res.get( CLSID, RES_TOLERANCE_NAME ) );
            setShortDescription( Res.get( CLSID, RES_TOLERANCE_DESCRIPTION ) );
            setMandatory( 2 );
        }
    }
 }
