/*
 * Plain storage for the two DcWaitscreen properties, serialized after the inherited waitscreen
 * state. Each setter returns the value it replaced so the owning element can report it in its
 * change event.
 */
package com.pelrelix.ds.gradex.waitscreen;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.waitscreen.WaitscreenNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

public class DcWaitscreenNucleus extends WaitscreenNucleus {

private Object controlVariable = null;

public Object getControlVariable() {
    return controlVariable;
}

public Object setControlVariable(Object controlVariable) {
    Object old = this.controlVariable;
    this.controlVariable = controlVariable;
    return old;
}

private Object maxValue = null;

public Object getMaxValue() {
    return maxValue;
}

public Object setMaxValue(Object maxValue) {
    Object old = this.maxValue;
    this.maxValue = maxValue;
    return old;
}

public void writeObject(ModelOutput out, GrAtom owner) throws java.io.IOException {
    super.writeObject(out, owner);
    writeReference(out, owner, getControlVariable());
    writeReference(out, owner, getMaxValue());
}

/**
 * Reads must follow the write order exactly: superclass state, then control variable, then maximum
 * value; swapping the two reads would put each stored value into the other field.
 */
public void readObject(ModelInput in, GrAtom owner) throws java.io.IOException {
    super.readObject(in, owner);
    controlVariable = in.readObject();
    maxValue = in.readObject();
}

}
