/*
 * Holds the SubByteArray state as plain Object fields and persists it, with no conversion or
 * checks here. Each setter returns the previous value so the owning atom can fire a change event
 * with it.
 */
package com.pelrelix.ds.gradex.byteArrayOperations;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class SubByteArrayNucleus extends Nucleus {
    private Object orginalArray;
    private Object beginIndex;
    private Object length;



    public Object getBeginIndex() {
        return beginIndex;
    }

    public Object setBeginIndex(Object beginIndex) {
        Object old=this.beginIndex;
        this.beginIndex = beginIndex;
        return old;
    }

    public Object getLength() {
        return length;
    }

    public Object setLength(Object length) {
        Object old=this.length;
        this.length = length;
        return old;
    }

    public Object getOrginalArray() {
        return orginalArray;
    }

    public Object setOrginalArray(Object orginalArray) {
        Object old=this.orginalArray;
        this.orginalArray = orginalArray;
        return old;
    }

    public void writeObject(ModelOutput out, GrAtom owner)
    throws IOException {
        super.writeObject(out, owner);
        // The write order is begin index, length, original array, and readObject reads in the same
        // order; changing one side without the other would shift every field.
        writeReference(out, owner,getBeginIndex());
        writeReference(out, owner,getLength());
        writeReference(out, owner,orginalArray);
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        beginIndex=in.readObject();
        length  =in.readObject();
        orginalArray=in.readObject(Object.class);

    }

}
