package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.fullscreen.FullScreenTactic;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * A menu: a tree of tactics, grouped in grouping folders, that the user picks one of to run. Running
 * it presents the tree in the context's presentation.
 */
public class MenuTreeTactic extends ContainerTacticSupport implements PresenterModel {

	protected Nucleus createNucleus() {
		return new MenuTreeTacticNucleus();
	}

	/** True when the menu tree runs inside a full-screen tactic, whose screen its items then take. */
	public boolean isFullScreenMode() {
		// Any ancestor counts, not only the direct parent.
		return getAncestor(FullScreenTactic.class) != null;
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception {
		Presentation p = context.getPresentation();
		// The listener goes to the SimplePresenterListener and is not called here. execute
		// therefore returns once the model is added to the presentation.
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}
}
