package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.cost.Cost;
import com.pelrelix.ds.gradex.presentation.PresenterModel;

/**
 * Base of the leaf tactics: an atom that the tactic engine runs through execute and that a presenter
 * may show. By default a tactic has the one default result, which is also its result when disabled.
 */
public abstract class TacticSupport extends GrAtom implements TacticModel, PresenterModel {

    protected Nucleus createNucleus() {
        return new TacticSupportNucleus();
    }

    public TacticResult[] getResults() {
        return new TacticResult[] { defaultResult };
    }

    public TacticResult getDisabledResult() {
        return defaultResult;
    }

    public void setModelState(TacticContext context, TacticResult result, TacticListener listener) {
    }

    public TacticModel getContextHelpAsTacticModel() {
        return null;
    }

    public Cost getCost() {
        return null;
    }
}
