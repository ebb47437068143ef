/*
 * Holds the state of an end-of-PDU text-table response parameter beyond its quantity-support
 * superclass nucleus: an untyped original parameter reference and the not-available text. Setters
 * return the prior value for change events, and serialization appends both values after the
 * superclass data.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterQuantitySupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class EOPTextTableResponseParameterNucleus extends
        Asam3dResponseParameterQuantitySupportNucleus {

    private Object originalParameter;

    /**
     * Returns the value stored before, which is null if nothing was set or read yet.
     */
    public Object setOriginalParameter(Object newValue) {
        final Object old = this.originalParameter;
        this.originalParameter = newValue;
        return old;
    }

    public Object getOriginalParameter() {
        return this.originalParameter;
    }

    private Object notAvailableText;

    public Object getNotAvailableText() {
        return this.notAvailableText;
    }

    public Object setNotAvailableText(Object newValue) {
        final Object old = this.notAvailableText;
        this.notAvailableText = newValue;
        return old;
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        writeReference(out, owner, this.originalParameter);
        writeReference(out, owner, this.notAvailableText);
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Must follow writeObject's order: superclass data, then originalParameter, then
        // notAvailableText.
        this.originalParameter = in.readObject();
        this.notAvailableText = in.readObject();
    }
}
