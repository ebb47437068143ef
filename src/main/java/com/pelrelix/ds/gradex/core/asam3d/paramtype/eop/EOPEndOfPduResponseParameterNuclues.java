/*
 * Keeps the end-of-PDU state of the end-of-PDU response parameter, an original-parameter reference
 * and a not-available text, on top of the inherited field-parameter nucleus. Setters return the
 * old value so the owner can fire property changes. Persistence appends both fields after the
 * superclass state and reads them back in the same order.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.FieldResponseParameterNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class EOPEndOfPduResponseParameterNuclues extends FieldResponseParameterNucleus {
    private Object originalParameter;
    private Object notAvailableText;

    public Object setOriginalParameter(Object newValue) {
        Object old = this.originalParameter;
        this.originalParameter = newValue;
        return old;
    }
    public Object getOriginalParameter() {
        return originalParameter;
    }
    public Object getNotAvailableText() {
        return notAvailableText;
    }
    public Object setNotAvailableText(Object newValue) {
        Object old = this.notAvailableText;
        this.notAvailableText = newValue;
        return old;
    }
    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // Written after the superclass state and in the order readObject reads them; reordering
        // one side alone would swap the fields on load.
        writeReference(out, owner, originalParameter);
        writeReference(out, owner, notAvailableText);
    }
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Read in write order, only after super.readObject has consumed the superclass part.
        originalParameter = in.readObject();
        notAvailableText = in.readObject();
    }
}
