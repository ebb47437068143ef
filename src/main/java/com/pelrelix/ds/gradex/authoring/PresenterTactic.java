package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * A tactic that shows a screen: its children (the PresenterTacticChild items) are the rows of the
 * screen. Running it presents it in the context's presentation; the listener hears the result the
 * screen ends with.
 */
public class PresenterTactic extends ContainerTacticSupport implements PresenterModel {

	/**
	 * The listener is not called here. It is handed to a SimplePresenterListener, which hears the
	 * screen's result through the presentation.
	 */
	public void execute(TacticContext context, TacticListener listener) throws Exception {
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}
}
