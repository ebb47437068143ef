package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.authoring.PresenterTacticSwingPresenter;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * Presents a task presenter tactic: its page is shown while its task (the tactic's first enabled
 * child tactic) runs in the background. An abort while the task runs waits for the task to end.
 */
public class TaskPresenterTacticSwingPresenter extends PresenterTacticSwingPresenter {

	/**
	 * Read and written only under this instance's lock, together with pendingAbort.
	 */
	private boolean taskRunning;
	/**
	 * Set only while a task runs. taskEnded takes it exactly once and clears it.
	 */
	private AbortListener pendingAbort;

	@Override
	protected void presentComplete() {
		super.presentComplete();
		// With no enabled child tactic nothing runs in the background, so an abort goes straight
		// to the default handling.
		final TacticModel task = tactic.getEnabledContentItem(TacticModel.class);
		if (task == null) {
			return;
		}
		synchronized (this) {
			// Set before the task is scheduled, so an abort that arrives before the task starts
			// still waits for it.
			taskRunning = true;
		}
		WorkUtilities.runLater(() -> {
			try {
				task.execute(context.getTacticContext(), new TacticListener() {
					public void tacticComplete(TacticResult result) {
						taskEnded(null);
					}

					public void tacticException(ExceptionEvent event) {
						taskEnded(event);
					}
				});
			} catch (Exception e) {
				// A throw from execute itself ends the task like a reported exception.
				taskEnded(new ExceptionEvent(task, e));
			}
		});
	}

	private void taskEnded(ExceptionEvent event) {
		AbortListener abort;
		synchronized (this) {
			taskRunning = false;
			abort = pendingAbort;
			pendingAbort = null;
		}
		// When an abort was waiting, it completes instead, and the task's own exception never
		// reaches backgroundTaskComplete. The listener is called outside the lock.
		if (abort != null) {
			abort.abortComplete();
		} else {
			backgroundTaskComplete(event);
		}
	}

	/** Called when the background task has ended; an exception of the task ends the screen. */
	protected void backgroundTaskComplete(ExceptionEvent event) {
		if (event != null) {
			presenterException(event);
		}
	}

	/**
	 * Aborts the background task if one runs: the listener hears the abort complete once it has
	 * ended.
	 *
	 * @return whether a background task is being aborted
	 */
	protected synchronized boolean doBackgroundAbort(AbortListener abortListener) {
		if (!taskRunning) {
			return false;
		}
		// A second abort during the same task replaces the listener of the first.
		pendingAbort = abortListener;
		return true;
	}

	@Override
	public void abort(final AbortException exception) {
		if (!doBackgroundAbort(new AbortListener() {
			public void abortComplete() {
				TaskPresenterTacticSwingPresenter.super.abort(exception);
			}

			public void abortVetoed() {
				exception.abortVetoed();
			}
		})) {
			super.abort(exception);
		}
	}
}
