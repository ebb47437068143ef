/*
 * Holds the end-of-PDU state of the ASCII string parameter: the original-parameter reference and
 * the not-available text, kept beside the inherited quantity-support state. Both setters return
 * the replaced value so the owning parameter can fire a property change with it. Persistence
 * writes and reads the two fields after the superclass part, in one fixed order.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterQuantitySupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class EOPAsciiStringResponseParameterNucleus extends Asam3dResponseParameterQuantitySupportNucleus {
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
        // Written after the superclass state and in the same order that readObject reads them;
        // swapping either side would load the text into originalParameter and the reference into
        // notAvailableText.
        writeReference(out, owner, originalParameter);
        writeReference(out, owner, notAvailableText);
    }
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Read back in write order, only after super.readObject has consumed the superclass part
        // of the stream.
        originalParameter = in.readObject();
        notAvailableText = in.readObject();
    }
}
