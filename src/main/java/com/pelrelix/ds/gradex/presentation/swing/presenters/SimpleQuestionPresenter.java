package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlAdaptor;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;

/**
 * Present a BrowserPresenterControlPane with two options "ok" and "not ok". This is intended as the base for an interactive question. The link to present is determined by the context and model.
 * 
 */

public abstract class SimpleQuestionPresenter extends SimpleTextPresenter {

	/**
	 * Present a BrowserPresenterControlPane with two options OK and "not OK".
	 */
	protected void present() {
		// presentHtml has already added the pane to the presentation before the listeners are
		// attached and the buttons enabled.
		BrowserPresenterControlPane controlPane = presentHtml(context, model);
		controlPane.addPresenterControlListener(new ResultListener());
		controlPane.setOkEnabled(true);
		controlPane.setNotOkEnabled(true);
	}

	/**
	 * Get the Yes result.
	 * 
	 * @return the Yes result.
	 */
	protected abstract Object getYesResult();

	/**
	 * Get the No result.
	 * 
	 * @return the No result.
	 */
	protected abstract Object getNoResult();

	class ResultListener extends PresenterControlAdaptor {
		public ResultListener() {
		}

		/** {@inheritDoc}. */
		public void okAction(PresenterControlEvent event) {
			// Wraps the result in an event with the outer presenter as the source; notifyResult
			// forwards an event without wrapping it again.
			notifyResult(new PresenterResultEvent(SimpleQuestionPresenter.this, getYesResult()));
		}

		/** {@inheritDoc}. */
		public void notOkAction(PresenterControlEvent event) {
			notifyResult(new PresenterResultEvent(SimpleQuestionPresenter.this, getNoResult()));
		}
	}
}
