package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * A screen of two panes: the left pane shows a presenter tactic (its first enabled child presenter
 * tactic), the right pane what is chosen there. Running it presents it in the context's presentation.
 */
public class TwoPanePresenterTactic extends ContainerTacticSupport implements PresenterModel {

	protected Nucleus createNucleus() {
		return new TwoPanePresenterTacticNucleus();
	}

	/** The presenter tactic of the left pane; null if there is none. */
	public PresenterTactic getLeftPresenterTactic() {
		// A null result makes IndiaTwoPanePresenterTacticSwingPresenter reject the model with
		// IllegalArgumentException.
		return getEnabledContentItem(PresenterTactic.class);
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception {
		Presentation p = context.getPresentation();
		// Execution only adds this model to the presentation. The listener is wrapped so it hears
		// the outcome through the presenter listener.
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}
}
