/*
 * State holder behind EcuRefusalHandler: it keeps the response code and the diagnostic-tree
 * reference, and returns the prior value from each setter so the atom can fire change events. It
 * serialises both fields after the base fields, and readObject must read them in the same order
 * that writeObject writes them.
 */
package com.pelrelix.ds.gradex.core.asam3d.configuration;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class EcuRefusalHandlerNucleus extends Nucleus {

    /**
     * A null value means no code has been set, which is why the field is a boxed Byte.
     */
    private Byte responseCode = null;

    private Object diagnosticTree = null;

    public Byte getResponseCode() {
        return responseCode;
    }

    public Byte setResponseCode(Byte responseCode) {
        Byte old = this.responseCode;
        this.responseCode = responseCode;
        return old;
    }

    public Object getDiagnosticTree() {
        return diagnosticTree;
    }

    public Object setDiagnosticTree(Object diagnosticTree) {
        Object old = this.diagnosticTree;
        this.diagnosticTree = diagnosticTree;
        return old;
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);

        out.writeObject(responseCode);
        // The tree goes through writeReference with the owner rather than being written as a plain
        // object.
        writeReference(out, owner, diagnosticTree);
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);

        responseCode = (Byte) in.readObject();
        diagnosticTree = in.readObject();
    }
}
