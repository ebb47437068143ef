package com.ixtatia.xentry.twopane;

import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.util.LinkedList;
import java.util.Map;

/**
 * Special wrapping abort listener specialized for cascading aborts based on
 * left/right content relationships.
 */
public class TwoPaneAbortWrapper implements AbortListener {

	/**
	 * Linked list of entry list to abort.
	 */
	private LinkedList<Map.Entry<Model, SwingPresentation>> toAbort;
	/**
	 * Reference exception to send at the end of chain of cascading abort.
	 */
	private AbortException exception;
	/**
	 * Presenter for complete notifications.
	 */
	private TwoPanePresenter presenter;

	/**
	 * Creates new TwoPaneAbortWrapper.
	 * 
	 * @param presenter presenter for complete notifications (cannot be null)
	 * @param toAbort   linked list of entry list to abort (cannot be null)
	 * @param exception reference exception to send at the end of chain of cascading
	 *                  abort (cannot be null)
	 */
	public TwoPaneAbortWrapper(final TwoPanePresenter presenter,
			final LinkedList<Map.Entry<Model, SwingPresentation>> toAbort,
			final AbortException exception) {
		this.toAbort = toAbort;
		this.exception = exception;
		this.presenter = presenter;
	}

	/**
	 * {@inheritDoc} Will remove next in line to abort or notify presenter when
	 * using all elements in list.
	 * 
	 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortComplete()
	 */
	@Override
	public void abortComplete() {
		// Entries are aborted one at a time; each abort passes this wrapper as its listener, so
		// its completion calls back here for the next entry. Once the list is empty, the reference
		// exception is reported to the presenter.
		if (this.toAbort.isEmpty()) {
			this.presenter.presenterException(this.exception);
		} else {
			SwingPresentation sp = this.toAbort.removeFirst().getValue();
			// The source is the presenter, so BackgroundTacticListener completes this abort
			// instead of reporting it.
			sp.abort(new AbortStepException(this.presenter, this));
		}
	}

	/**
	 * {@inheritDoc} Forwards to the reference exception.
	 * 
	 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortVetoed()
	 */
	@Override
	public void abortVetoed() {
		// A veto at any step in the chain vetoes the whole cascade; entries not yet aborted are
		// left as they are.
		this.exception.abortVetoed();
	}
}
