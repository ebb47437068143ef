package com.pelrelix.ds.gradex.symptomMap;

import com.pelrelix.ds.gradex.authoring.tool.TestMenuPane;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * Presents a symptom map as a menu of its tests; the chosen test runs in the map's tactic context
 * and its result (or exception) ends the map.
 */
public class SymptomMapTacticSwingPresenter extends PresenterSupport {

	/**
	 * Overridable so a subclass can supply its own menu pane.
	 */
	protected TestMenuPane createBrowserTestMenuPane() {
		return new TestMenuPane();
	}

	@Override
	protected void present() {
		TestMenuPane pane = createBrowserTestMenuPane();
		// Only enabled child tactics are offered.
		pane.setTests(((SymptomMapTactic) model).getEnabledContents(TacticModel.class), this::runTest);
		addContent(pane);
	}

	private void runTest(final TacticModel test) {
		// The test runs through WorkUtilities.runLater, not inside the menu callback, and each run
		// gets a new tactic context.
		WorkUtilities.runLater(() -> {
			try {
				test.execute(context.newTacticContext(), new TacticListener() {
					public void tacticComplete(TacticResult result) {
						notifyResult(result);
					}

					public void tacticException(ExceptionEvent event) {
						presenterException(event);
					}
				});
			} catch (Exception e) {
				presenterException(e);
			}
		});
	}
}
