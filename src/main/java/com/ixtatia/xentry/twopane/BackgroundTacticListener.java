package com.ixtatia.xentry.twopane;

import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * Tactic listener implementation who will notifies based on background tactic
 * execution results.
 */
public class BackgroundTacticListener implements TacticListener {
	private TwoPanePresenter presenter;

	/**
	 * Creates new BackgroundTacticListener with specified presenter.
	 * 
	 * @param presenter whom result to notify (cannot be null)
	 */
	public BackgroundTacticListener(final TwoPanePresenter presenter) {
		super();
		this.presenter = presenter;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.pelrelix.ds.gradex.tactic.TacticListener#tacticException(com.pelrelix.ds.gradex.exception.ExceptionEvent)
	 */
	@Override
	public void tacticException(final ExceptionEvent event) {
		final Exception e = event.getException();

		if (e instanceof AbortStepException) {
			final AbortStepException abort = (AbortStepException) e;
			// Only an abort raised by this listener's own presenter is finished here; any other
			// abort, and every other exception, goes to the presenter below.
			if (abort.getSource() == this.presenter) {
				// Completing the abort lets a cascading abort chain, such as TwoPaneAbortWrapper,
				// carry on with its next step.
				abort.abortComplete();
				return;
			}
		}
		this.presenter.presenterException(event);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.pelrelix.ds.gradex.tactic.TacticListener#tacticComplete(com.pelrelix.ds.gradex.tactic.TacticResult)
	 */
	@Override
	public void tacticComplete(final TacticResult result) {
		// Every tactic result, successful or not, is forwarded unchanged.
		this.presenter.notifyResult(result);
	}

}
