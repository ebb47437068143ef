package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a ValueTestTactic: its target and the refresh flag. The answer for a disabled
 * target is kept here too; the subclasses that offer it store it.
 */
public class ValueTestTacticNucleus extends TacticSupportNucleus {

    /**
     * After readObject, this may be a RelativeURL instead of the atom, because writeReference
     * stores a link to another atom as a path.
     */
    private Object target;
    private boolean refresh;
    protected int whenTargetDisabledReturn;

    public Object getTarget() {
        return target;
    }

    /**
     * Setters return the previous value so the tactic can fire change events with it.
     */
    public Object setTarget(Object target) {
        Object old = this.target;
        this.target = target;
        return old;
    }

    public boolean getRefresh() {
        return refresh;
    }

    public boolean setRefresh(boolean refresh) {
        boolean old = this.refresh;
        this.refresh = refresh;
        return old;
    }

    public int getWhenTargetDisabledReturn() {
        return whenTargetDisabledReturn;
    }

    public int setWhenTargetDisabledReturn(int value) {
        int old = whenTargetDisabledReturn;
        whenTargetDisabledReturn = value;
        return old;
    }

    /**
     * The read order must match writeObject: inherited state, then the target, then the refresh
     * flag.
     */
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        target = in.readObject();
        refresh = in.readBoolean();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // Written as a reference, so an atom owned elsewhere in the model is stored as its
        // relative URL rather than embedded.
        writeReference(out, owner, target);
        out.writeBoolean(refresh);
    }
}
