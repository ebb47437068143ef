/*
 * Stores the end-of-PDU state of the boolean parameter, namely the original-parameter reference
 * and the not-available text, next to the inherited quantity-support state. Both setters hand back
 * the value they replace so the owner can report it in a property change. The two fields are
 * persisted after the superclass part, in a fixed order.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterQuantitySupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class EOPBooleanResponseParameterNucleus extends Asam3dResponseParameterQuantitySupportNucleus {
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
        // Written after the superclass state, in the order readObject expects; changing either
        // side alone would swap the two fields when a model is loaded.
        writeReference(out, owner, originalParameter);
        writeReference(out, owner, notAvailableText);
    }
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Read in write order, only once super.readObject has consumed its share of the stream.
        originalParameter = in.readObject();
        notAvailableText = in.readObject();
    }
}
