/*
 * Describes the meaning bean: visible in the insert group, named from resource 1. It adds four
 * read-only string properties to the inherited ones: part number, part version, combined key and
 * fragment value. Each is bound to a getter on Asam3dVCDcxMeaning, with no setter, and takes its
 * display name from resources 2 to 5. If any descriptor fails introspection, the error is logged
 * and an empty array is returned.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dBeanInfoSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Asam3dVCDcxMeaningBeanInfo
    extends Asam3dContainerAtomBeanInfo
{
    private static final int CLSID = 7229;

    private static final int RES_BD =                           1;
    private static final int RES_PARTNUMBER =                   2;
    private static final int RES_PARTVERSION =                  3;
    private static final int RES_PARTNUMBERVERSION =            4;
    private static final int RES_FRAGMENT =                     5;

    protected Class<?> getBeanClass()
    {
        return Asam3dVCDcxMeaning.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = getBeanDescriptor( Res.get( CLSID, RES_BD ) );

        bd.setValue( "BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP );
        bd.setHidden( false );

        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // The literal property names match the PROPERTY_* constants of Asam3dVCDcxMeaning, and
            // each getter name must name an existing method there.
            return addPropertyDescriptors( super.getPropertyDescriptors(), new PropertyDescriptor[]
            { 
                new PartNumberVersionDescriptor( beanClass, "partNumber", "getPartNumber", RES_PARTNUMBER ),
                new PartNumberVersionDescriptor( beanClass, "partVersion", "getPartVersion", RES_PARTVERSION ),
                new PartNumberVersionDescriptor( beanClass, "partNumberVersion", "getPartNumberVersion", RES_PARTNUMBERVERSION ),
                new FragmentValueDescriptor( beanClass ), 
            } );
        }
        catch ( IntrospectionException e )
        {
            ApplicationLogger.getLogger( getClass() ).error( "XENTRY.ASAM3DGALCORE.0050", e, e );
            // Empty means the inherited descriptors are dropped too, not just the added four.
            return new PropertyDescriptor[ 0 ];
        }
    }
    
    public static class FragmentValueDescriptor
        extends StringPropertyDescriptor
    {
        FragmentValueDescriptor( Class<?> beanClass ) throws IntrospectionException
        {
            super( Asam3dVCDcxMeaning.PROPERTY_FRAGMENT_VALUE, beanClass, "getFragmentValue", null );
            
            setStorageType( 2 );
            setDisplayName( Res.get( CLSID, RES_FRAGMENT ) );
        }
    }
    
    public static class PartNumberVersionDescriptor
        extends StringPropertyDescriptor
    {
        /**
         * One class serves all three key-derived properties; resId picks the display name, e.g.
         * RES_PARTVERSION (3) for "partVersion".
         */
        PartNumberVersionDescriptor( Class<?> beanClass, String property, String getMethod, int resId ) throws IntrospectionException
        {
            super( property, beanClass, getMethod, null );
            
            setStorageType( 2 );
            setDisplayName( Res.get( CLSID, resId ) );
        }
    }
 }
