package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a SetHeadlessTactic.
 */
public class SetHeadlessTacticNucleus extends TacticSupportNucleus {

    /**
     * the headless flag.
     * @see #getHeadless()
     * @see #setHeadless(boolean)
     */
    private boolean headless = true;

    /**
     * Returns the headless flag.
     * 
     * @return The flag
     */
    public boolean getHeadless() {
        return headless;
    }

    /**
     * Sets the new headless flag.
     * 
     * @param newValue The new flag
     * @return The old flag
     */
    public boolean setHeadless(boolean newValue) {
        // The previous value is returned so callers can report the change.
        boolean oldValue = getHeadless();
        this.headless = newValue;
        return oldValue;
    }
    

    /**
     * @see com.pelrelix.ds.gradex.tactic.TacticSupportNucleus#readObject(com.pelrelix.ds.io.ModelInput,
     *      com.pelrelix.ds.gradex.atom.GrAtom)
     */
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        // Base fields must come first to stay in step with writeObject.
        super.readObject(in, owner);
        // Replaces the default of true. It is read unconditionally, with no schema check, right
        // after the base fields.
        headless = in.readBoolean();
    }

    /**
     * @see com.pelrelix.ds.gradex.tactic.TacticSupportNucleus#writeObject(com.pelrelix.ds.io.ModelOutput,
     *      com.pelrelix.ds.gradex.atom.GrAtom)
     */
    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // The flag must stay the last value written, matching readObject.
        out.writeBoolean(getHeadless());
    }

}
