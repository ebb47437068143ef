/*
 * Forwards exceptions raised while a tactic runs to the model, which fires them tagged with its
 * own identifier; a completed tactic needs no handling.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

public class SubtestTacticListener implements TacticListener {
	private DCScantoolModel model;

	public SubtestTacticListener(DCScantoolModel model) {
		this.model = model;
	}

	@Override
	public void tacticComplete(TacticResult result) {
		// nothing to do
	}

	@Override
	public void tacticException(ExceptionEvent event) {
		Exception exp = event.getException();
		// A StepbackException is dropped here; every other exception is reported.
		if (!(exp instanceof StepbackException)) {
			// The model must also be a GrAtom, because its identifier is read through this cast.
			model.fireExceptionEvent(exp, ((GrAtom) model).getIdentifier());
		}
	}
}
