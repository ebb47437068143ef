/*
 * Describes the authored string to bean introspection: a visible bean in the insert group, named
 * from resource 0 of its class id. It swaps the inherited hex value descriptor for a byte-array
 * descriptor bound to the "byteArrayValue" property. That descriptor's display name and
 * description come from resources 2 and 3.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ByteArrayObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dBeanInfoSupport;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Asam3dVCAuthoredStringBeanInfo extends Asam3dVCStringBaseBeanInfo
{
    private static final int CLSID = 5233;

    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = getBeanDescriptor( Res.get( CLSID, 0 ) );

        bd.setValue( "BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP );
        bd.setHidden( false );

        return bd;
    }

    protected Class<?> getBeanClass()
    {
        return Asam3dVCAuthoredString.class;
    }
    
    /**
     * creates the descriptor for the hex value property. 
     */
    @Override
    protected PropertyDescriptor createHexValuePropertyDescriptor() throws IntrospectionException
    {
        // Replaces the base class's hex value descriptor, so editors work on the byte-array object
        // property instead.
        return new HexValueDescriptor(beanClass);
    }

    // OBJECT DESCRIPTORS

    private static class HexValueDescriptor extends ByteArrayObjectPropertyDescriptor
    {
        public HexValueDescriptor( Class<?> beanClass) throws IntrospectionException
        {
            // The name must equal Asam3dVCAuthoredString.PROPERTY_BYTE_ARRAY_VALUE, which
            // getHexValue also uses; changing one side alone breaks the lookup.
            super( Asam3dVCAuthoredString.PROPERTY_BYTE_ARRAY_VALUE, beanClass);
            setDisplayName( Res.get(CLSID,2));
            setShortDescription(Res.get(CLSID,3));
            setPreferred( true );
            // Same mandatory level as the tolerance descriptor of the meaning folder.
            setMandatory( 2 );
            setInherits( true );
        }
    }
}
