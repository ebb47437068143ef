package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.cost.Cost;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.service.help.ContextHelp;

/**
 * Base of the leaf tactics: an atom that the tactic engine runs through execute and that a presenter
 * may show. By default a tactic has the one default result, which is also its result when disabled.
 */
public abstract class TacticSupport extends GrAtom implements TacticModel, PresenterModel, ContextHelp {

    protected Nucleus createNucleus() {
        return new TacticSupportNucleus();
    }

    /**
     * A new array on each call, holding only the shared default result; tactics with other
     * outcomes override.
     */
    public TacticResult[] getResults() {
        return new TacticResult[] { defaultResult };
    }

    public TacticResult getDisabledResult() {
        return defaultResult;
    }

    /**
     * Does nothing by default.
     */
    public void setModelState(TacticContext context, TacticResult result, TacticListener listener) {
    }

    /** A leaf tactic holds no help tactic: its help is that of the tactic it is part of, if any. */
    public TacticModel getContextHelpAsTacticModel() {
        // The climb stops at a container, which searches its contents, or at an owner that is not
        // a tactic.
        return getOwner() instanceof TacticModel ? ((TacticModel) getOwner()).getContextHelpAsTacticModel() : null;
    }

    /**
     * Null: no cost by default.
     */
    public Cost getCost() {
        return null;
    }
}
