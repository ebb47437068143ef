package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * Base of the tools: tactics that offer the user a screen or an outside program.
 */
public abstract class AbstractTool extends TacticSupport {

    /**
     * Subclasses holding more persistent state return their own nucleus.
     */
    protected Nucleus createNucleus() {
        return new AbstractToolNucleus();
    }
}
