/*
 * Holds the authored string's byte-array value and persists it after the base nucleus data.
 * readObject and writeObject must keep the same order: superclass fields first, then the value.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dVCAuthoredStringNucleus extends Asam3dVCStringBaseNucleus
{
    /* Model Interface */
    private Object byteArrayValue;
    
    public Object getByteArrayValue()
    {
        return byteArrayValue;
    }
    
    public Object setByteArrayValue(Object value)
    {
        // Returns the prior value so the owning atom can pass it as the old value of its property
        // change.
        Object old = byteArrayValue;
        byteArrayValue = value;
        return old;
    }
    
    public void readObject(ModelInput in, GrAtom owner) throws IOException
    {
        super.readObject( in, owner );
        // Read as a generic object to match the writeReference call in writeObject.
        byteArrayValue = in.readObject();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException
    {
        super.writeObject( out, owner );
        writeReference( out, owner, byteArrayValue );
    }
}
