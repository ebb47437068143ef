/*
 * Lets the user choose a hardware detection result by hand. It shows a resource-text heading above
 * a row of buttons, with one button for each entry in HardwareDetectionTactic.RESULT_TYPES.
 * Clicking a button reports that entry as the presenter result, and the notification is deferred
 * through WorkUtilities.runLater.
 */
package com.pelrelix.ds.gradex.cobra;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

public class HardwareDetectionTacticSwingPresenter extends PresenterSupport {
	private static final int CLSID = 2191;

	protected void present() {
	
		JPanel content = new JPanel(new BorderLayout());

		content.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(Res.get(CLSID, 0)), BorderLayout.NORTH);
		JPanel panel = new JPanel();
		
		// one button per possible hardware detection result
		TacticResult[] hardwareTypes = HardwareDetectionTactic.RESULT_TYPES;
		// Buttons appear in the same order as RESULT_TYPES.
		for (int i=0; i<hardwareTypes.length; i++)
			panel.add(AbstractBrowserFactoryProvider.getFactory().createBrowserButton(new ButtonAction(hardwareTypes[i])));
		
		content.add(panel, BorderLayout.CENTER);
		addContent(content);
	}

	private class ButtonAction extends AbstractAction {
		private TacticResult result;
		
		ButtonAction(TacticResult result) {
			this.result = result;
			// The button caption is the identifier of the result's type, not localized text.
			putValue(Action.NAME, result.getTacticResultType().getIdentifier());
		}
		
		public void actionPerformed(ActionEvent e) {
			// The result is reported later through runLater instead of directly inside the Swing
			// action callback.
			WorkUtilities.runLater(new Runnable() {
				public void run() {
					notifyResult(new PresenterResultEvent(this, result));
				}
			}, false);
		}
	}
	
}
