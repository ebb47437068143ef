package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.cost.Cost;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.runtimehelp.TopicId;
import com.pelrelix.ds.gradex.service.help.ContextHelp;

/**
 * Base of the tactics that contain other atoms (for example the tactic they run).
 */
public abstract class ContainerTacticSupport extends ContainerAtom implements TacticModel, PresenterModel, ContextHelp {

    protected Nucleus createNucleus() {
        return new ContainerTacticSupportNucleus();
    }

    /**
     * A new array on each call, holding only the shared default result.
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

    /** The tactic's help: its first enabled help tactic naming a topic (TopicId), or null. */
    public TacticModel getContextHelpAsTacticModel() {
        // A content implementing TopicId must also be a TacticModel, or this cast fails.
        return (TacticModel) getEnabledContentItem(TopicId.class);
    }

    /**
     * Null: no cost by default.
     */
    public Cost getCost() {
        return null;
    }
}
