package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * Indicates that the presenter can create actions that move sequencially through
 * a set of results. These will be added to the browser control pane.
 */
public interface SequencePresenter {
	/**
	 * Add the sequence buttons and actions
	 * @param controlPane The controlPane to add the actions to.
	 * @param results The results of the tactic.
	 * @param swingPresenter The SwingPresenter to add the actions to.
	 */
	void addSequenceActions(
		final BrowserPresenterControlPane controlPane,
		TacticResult[] results,
		SwingPresenter swingPresenter);	
}
