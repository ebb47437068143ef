package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.cost.Cost;
import com.pelrelix.ds.gradex.presentation.PresenterModel;

/**
 * Base of the tactics that contain other atoms (for example the tactic they run).
 */
public abstract class ContainerTacticSupport extends ContainerAtom implements TacticModel, PresenterModel {

    protected Nucleus createNucleus() {
        return new ContainerTacticSupportNucleus();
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
