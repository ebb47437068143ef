/*
 * Runs a job in an editor window linked to a Swing presentation. While the presentation field is
 * set, a close request is vetoed and turned into an abort, and the window closes once the abort
 * reports completion. executionComplete ends a run by clearing the runtime flag and disposing the
 * presentation before it closes, so that close is not vetoed.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.customizers.Runner;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.debug.DebugService;
import com.pelrelix.ds.gradex.service.reporting.Reporting;
import com.pelrelix.ds.gradex.service.reporting.ReportingUtilities;

import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

public abstract class AbstractRunner extends ObjectEditor implements Runner {
	private static final long serialVersionUID = -817051855975417138L;
	protected SwingPresentation presentation;

	/** If we're running, try to stop */
	@Override
	public void setClosed(boolean b) throws PropertyVetoException {
		// A set presentation means a run is active, so closing must wait for the job to abort.
		if (presentation != null) {
			// Abort the job later on a worker thread and veto the close for now.
			WorkUtilities.runLater(new Runnable() {
				@Override
				public void run() {
					abortRunner();
				}
			});
			throw new PropertyVetoException("Don't close yet", null);
		}
		super.setClosed(true);
	}

	protected void executionComplete(String title, String message, Reporting.MessageType messageType) {
		// Disposing clears presentation, so the setClosed call below skips the veto and closes
		// directly.
		Base.setRuntime(false);
		disposePresentation();
		try {
			setClosed(true);
			// The message is shown only if the close went through; a veto from the superclass
			// skips it silently.
			if (title != null) {
				ReportingUtilities.showMessage(title, message, messageType);
			}
		} catch (PropertyVetoException e) {
		}

		// Notify the debugger that execution has stopped
		DebugService debug = (DebugService) getService(DebugService.serviceSelector);
		if (debug != null) {
			// Make sure it knows we've quit.
			debug.executionStopped();
		}
	}

	protected void executionComplete() {
		executionComplete(null, null, null);
	}

	// ...........................................................................
	private void disposePresentation() {
		if (presentation != null) {
			presentation.dispose();
			presentation = null;
		}
	}

	// ...........................................................................
	private void abortRunner() {
		presentation.abort(new AbortException(this, new AbortListener() {
			@Override
			public void abortComplete() {
				// Dismiss Runner.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							// Goes to the superclass directly, bypassing the override, which would
							// veto again while presentation is still set.
							AbstractRunner.super.setClosed(true);
						} catch (PropertyVetoException e) {
						}
					}
				});
			}

			@Override
			public void abortVetoed() {
			}
		}));
	}
}
