/*
 * Runs a chain of three steps when triggered: the presenter's short info button tree, then the
 * test step preparation tree of the selected DTC group item, then the diagnosis tactic. Each step
 * starts from the previous step's completion callback. An exception in either tree is logged and
 * then treated as completion, so the chain always goes on to the next step. The current selection
 * is read only after the first tree has finished, not when the action fires.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;

public final class ShortTestToolShortInfoAction extends BrowserAction {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ShortTestToolShortInfoAction.class);

	private final transient ShortTestToolSwingPresenter3 shortTestToolSwingPresenter;

	public ShortTestToolShortInfoAction(final WorkButtonGroup buttonGroup, final String name, final Integer mergeOrder,
			final String icon, final ShortTestToolSwingPresenter3 presenter) {
		super(buttonGroup, name);
		// Merge order and icon key are stored as action properties under string keys.
		putValue("mergeOrder", mergeOrder);
		putValue("ActionProviderIconKey", icon);
		shortTestToolSwingPresenter = presenter;
	}

	@Override
	public void run() {
		// A fresh listener is created for each run, so each trigger starts its own chain.
		shortTestToolSwingPresenter.executeShortInfoButtonTree(new ShortInfoButtonTreeListener());
	}

	/**
	 * This Listener is there to run the test step preparation tree of a selected
	 * DTC group item once the short info button tree has finished
	 */
	private final class ShortInfoButtonTreeListener implements TacticListener {
		@Override
		public void tacticException(final ExceptionEvent event) {
			LOGGER.error("XENTRY.SHORTTESTUI.0099", "Error on executing short info button tree tactic: "
					+ event.getException().getMessage());
			// The error path continues with a null result, which tacticComplete ignores.
			tacticComplete(null);
		}

		@Override
		public void tacticComplete(final TacticResult result) {
			// The preparation tree is looked up only now, after the short info tree has finished.
			shortTestToolSwingPresenter.executeTree(getDtcGroupItemTestStepPrep(), new TestStepPreparationTreeListener());
		}

		private TacticModel getDtcGroupItemTestStepPrep() {
			DtcContainer currentContainerSelection = shortTestToolSwingPresenter.getCurrentContainerSelection();
			// If nothing is selected, or the selected item is not a DtcGroupItem (including a null
			// item), null is returned and passed on to executeTree.
			if (currentContainerSelection != null && currentContainerSelection.getDtcItem() instanceof DtcGroupItem) {
				DtcGroupItem groupItem = (DtcGroupItem) currentContainerSelection.getDtcItem();
				return groupItem.getPreparationTreeForTestStepsAsTacticModel();
			}
			return null;
		}
	}

	/**
	 * This Listener is there to launch the diagnosis tactic once the test step
	 * preparation tree has finished
	 */
	private final class TestStepPreparationTreeListener implements TacticListener {
		@Override
		public void tacticException(final ExceptionEvent event) {
			LOGGER.error("XENTRY.SHORTTESTUI.0100", "Error on executing test step preparation tree tactic: "
					+ event.getException().getMessage());
			// As in the first listener, the error is logged and the chain continues to the
			// diagnosis tactic.
			tacticComplete(null);
		}

		@Override
		public void tacticComplete(final TacticResult result) {
			// The preparation result is not used; only completion matters.
			shortTestToolSwingPresenter.executeDiagTactic();
		}
	}
}
