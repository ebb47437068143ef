/*
 * A string atom whose value is an opaque byte-array object kept in its nucleus. The setter stores
 * the new value in the nucleus, gets the previous one back and fires a property change with both.
 * getHexValue reads the same property back by name through the byte-array descriptor helper.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.ByteArrayObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCAuthoredString;

public class Asam3dVCAuthoredString extends Asam3dVCStringBase implements ICAsam3dVCAuthoredString
{
    public static final String XML_TAG = "ASAM3D-STRING";
    public static final String PROPERTY_BYTE_ARRAY_VALUE = "byteArrayValue";
    
    public String getMyXmlTag()
    {
        return XML_TAG;
    }

    @Override
    protected Nucleus createNucleus()
    {
        return new Asam3dVCAuthoredStringNucleus();
    }

    /**
     * Returns the nucleus with the correct class.
     */
    @Override
    public Asam3dVCAuthoredStringNucleus getNucleus()
    {
        return (Asam3dVCAuthoredStringNucleus)super.getNucleus();
    }

    @Override
	public byte[] getHexValue()
    {
        // Reads the value by the property name PROPERTY_BYTE_ARRAY_VALUE, so the getter/setter
        // pair below must keep that name.
        return ByteArrayObjectPropertyDescriptor.getByteArray(this, PROPERTY_BYTE_ARRAY_VALUE);
        
    }
    
    public Object getByteArrayValue()
    {
        return getNucleus().getByteArrayValue();
    }
    
    public void setByteArrayValue(Object value)
    {
        Object old = getNucleus().setByteArrayValue(value);
        // Fired only after the nucleus holds the new value, with the old value the nucleus
        // returned, so listeners see both.
        firePropertyChange(PROPERTY_BYTE_ARRAY_VALUE, old, value);
    }
}
