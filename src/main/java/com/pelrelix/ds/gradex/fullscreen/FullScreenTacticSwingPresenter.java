/*
 * Runs the enabled tactic of a full-screen model inside a child presentation that is shown in a
 * display presentation chosen by view type. present picks the target presentation id, creates a
 * FullScreenSwingPresentation bound to it, then schedules the tactic through
 * WorkUtilities.runLater. A static counter records how many FULL_SCREEN_VIEW tactics are on
 * display. The counter rises when the id is chosen and falls on completion, on exception, or when
 * there is no enabled tactic. The presenter is the tactic's listener and turns its outcome into a
 * default result or a presenter exception.
 */
package com.pelrelix.ds.gradex.fullscreen;

import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.swing.ChildSwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Stack;

public class FullScreenTacticSwingPresenter extends PresenterSupport implements TacticListener {

	/**
	 * Logger
	 */
	private static ApplicationLogger logger;

	/**
	 * Count of FULL_SCREEN_VIEW tactics on display, shared by all instances.
	 */
	private static volatile int fullScreenTacticsOnDisplay = 0;

	private SwingPresentation childPresentation;

	/**
	 * Copied from the model in present; it later decides whether this instance decrements the
	 * counter.
	 */
	private int viewType;

	@Override
	protected void present() {
		final FullScreenTactic fullTactic = (FullScreenTactic)getModel();

		viewType = fullTactic.getFullScreen();
		String presentationId = getPresentationId();
		SwingPresentation pres = getPresentation().findPresentationByID(presentationId);
		// The fallback applies only to ToolPresentation; a missing BrowserPresentation goes
		// straight to the exception below.
		if (pres == null && presentationId.equals("ToolPresentation")) {
			// fall back to the component container pane
			presentationId = "ComponentContainerPane";
			pres = getPresentation().findPresentationByID(presentationId);
		}
		if (pres != null) {
			childPresentation = getPresentation().createChildPresentation(null, true, true, false, -2,
					FullScreenSwingPresentation.class);
			childPresentation.setDisplayPresentation(pres);
		} else {
			throw new RuntimeException("Could not get the presentation with id = " + presentationId + " for presenting full screen");
		}
		runFullScreenTactic(fullTactic);
	}

	private synchronized String getPresentationId() {
		String presentationId = null;
		// Example: FULL_WIDTH_VIEW while the counter is 1 gets BrowserPresentation without
		// incrementing; with the counter at 0 it takes the default branch and gets
		// ToolPresentation.
		if (viewType == FullScreenTactic.FULL_WIDTH_VIEW && fullScreenTacticsOnDisplay != 0) {
			// a webkit based full screen is already on display
			presentationId = "BrowserPresentation";
		} else	{
			switch (viewType) {
			case FullScreenTactic.FULL_SCREEN_VIEW:
				presentationId = "BrowserPresentation";
				++fullScreenTacticsOnDisplay;
				break;
			default:
				presentationId = "ToolPresentation";
				break;				
			}
		}
		return presentationId;
	}


	private void runFullScreenTactic(final FullScreenTactic fullTactic) {
		WorkUtilities.runLater(new Runnable() { 
			public void run() {
				TacticModel tactic = fullTactic.getEnabledContentItem(TacticModel.class);
				// With no enabled tactic no listener callback will come, so the increment is
				// undone here.
				if (tactic == null && viewType == FullScreenTactic.FULL_SCREEN_VIEW) {
					FullScreenTacticSwingPresenter.decrementFullScreenTacticsOnDisplay();
				}
				if (tactic != null) {
					try {
						tactic.execute(childPresentation.getTacticContext(), FullScreenTacticSwingPresenter.this);
					} catch(Exception e) {
						// execute threw, so no listener callback will follow and the increment is
						// undone here.
						if(viewType == FullScreenTactic.FULL_SCREEN_VIEW) {
							FullScreenTacticSwingPresenter.decrementFullScreenTacticsOnDisplay();
						}
						getLogger().error( "XENTRY.TACTICUI.0008", 
								new SystemErrorLogData("Exception while executing full screen tactic", (tactic instanceof HasUrl) ? ((HasUrl)tactic).getUrl() : null, getSession()),e);
					    presenterException(e);
					}
				}				
			}			
		}, false);
	}

	/**
	 * Decrements only for FULL_SCREEN_VIEW, matching the increment in getPresentationId; the
	 * reported result is always the default type, whatever the tactic returned.
	 */
	public void tacticComplete(TacticResult result) {
		if(viewType == FullScreenTactic.FULL_SCREEN_VIEW) {
			FullScreenTacticSwingPresenter.decrementFullScreenTacticsOnDisplay();
		}
		notifyResult(new SimpleTacticResult(DefaultResultType.defaultResultType));
	}

	/**
	 * Notification that a tactic has encountered an exception during execution.
	 */
	public void tacticException(ExceptionEvent event) {
		if(viewType == FullScreenTactic.FULL_SCREEN_VIEW) {
			FullScreenTacticSwingPresenter.decrementFullScreenTacticsOnDisplay();
		}
		Exception exception = event.getException();
		// An AbortException not raised by a FullScreenSwingPresentation is finished here with
		// abortComplete instead of being reported; all other exceptions go to presenterException.
		if (exception instanceof AbortException && !(event.getSource() instanceof FullScreenSwingPresentation)) {
			// complete the abort process
			((AbortException)exception).abortComplete();
		}
		else {
			presenterException(event);
		}
	}

	private  ApplicationLogger getLogger() {
		// Created lazily on first use and then shared through the static field.
		if (logger == null) {
			logger = ApplicationLogger.getLogger(FullScreenTacticSwingPresenter.class);
		}
		return logger;
	}

	/**
	 * This method decrements a counter that keeps track of how many webkit based fullscreen presenters are present on the screen
	 */
	private static synchronized void decrementFullScreenTacticsOnDisplay() {
		--FullScreenTacticSwingPresenter.fullScreenTacticsOnDisplay;
	}

	/**
	 * Child presentation that returns its parent's step-back stack, so step-back points are kept
	 * in the parent.
	 */
	public static class FullScreenSwingPresentation 
	extends ChildSwingPresentation 
	implements FullScreenPresentation{

		public FullScreenSwingPresentation(SwingPresentation parent) {
			super(parent);
		}

		public Stack<SwingPresentation.StepbackPoint> getStepbacks() {
			return parent.getStepbacks();
		}
	}
}
