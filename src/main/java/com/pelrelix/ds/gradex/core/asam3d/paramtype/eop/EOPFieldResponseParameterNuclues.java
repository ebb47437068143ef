/*
 * Keeps the two extra values an end-of-PDU field response parameter holds on top of the inherited
 * field nucleus state: an untyped original parameter reference and the not-available text. Setters
 * swap in the new value and hand back the old one, and the stream methods append both values after
 * the superclass data.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.FieldResponseParameterNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class EOPFieldResponseParameterNuclues extends FieldResponseParameterNucleus {

    private Object originalParameter;

    /**
     * Returns the replaced value so a caller can report the change as an old/new pair.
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
        // Reads back in the exact order writeObject wrote the values, so swapping these two lines
        // would mix them up.
        this.originalParameter = in.readObject();
        this.notAvailableText = in.readObject();
    }
}
