package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a NavigateTactic: its target.
 */
public class NavigateTacticNucleus extends TacticSupportNucleus {

    private Object target;

    public Object getTarget() {
        return target;
    }

    public Object setTarget(Object target) {
        // Returns the previous target for the owner's property-change event.
        Object old = this.target;
        this.target = target;
        return old;
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Must mirror writeObject: the superclass state first, then the target, which was written
        // as a reference.
        target = in.readObject();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        writeReference(out, owner, target);
    }
}
