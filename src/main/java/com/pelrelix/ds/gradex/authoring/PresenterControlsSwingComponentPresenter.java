package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.swing.WorkButtonGroup;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Shows the tactics of a PresenterControls item as a row of buttons; a button runs its tactic in
 * the page's tactic context, the buttons staying disabled while it runs. An action whose
 * "showText" value is false shows its icon only.
 */
public class PresenterControlsSwingComponentPresenter extends AbstractSwingComponentPresenter {

	private PresenterControls bean;

	@Override
	public void setObject(Object bean) {
		this.bean = (PresenterControls) bean;
	}

	protected PresenterControls getPresenterControlsBean() {
		return bean;
	}

	@Override
	public JComponent getContent(TacticModel requester) {
		final List<BrowserButton> buttons = new ArrayList<BrowserButton>();
		// The group reads the list only when it is called, so it also covers the buttons added
		// below.
		WorkButtonGroup group = enable -> buttons.forEach(b -> b.setEnabled(enable));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
		TacticContext context = getPresenterContext().getTacticContext();
		// Only enabled tactic children get a button, in the order they are returned.
		for (TacticModel model : bean.getEnabledContents(TacticModel.class)) {
			Action a = getTacticModelAction(context, model, null, group);
			BrowserButton b = AbstractBrowserFactoryProvider.getFactory().createBrowserButton(a);
			// Text is hidden only when "showText" is explicitly FALSE; a missing value keeps the
			// text.
			b.setHideActionText(Boolean.FALSE.equals(a.getValue("showText")));
			buttons.add(b);
			panel.add(b);
		}
		return panel;
	}

	/** The action that runs the model in the context; it is named after the model. */
	protected Action getTacticModelAction(final TacticContext context, final TacticModel model, Icon defaultIcon,
			final WorkButtonGroup buttonGroup) {
		// A model without a name gives a button with empty text.
		Action a = new AbstractAction(model.getName() == null ? "" : model.getName().getLocalisedString(), defaultIcon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Disabled before the tactic is scheduled, so the buttons cannot start another run
				// while this one is pending.
				buttonGroup.setButtonsEnable(false);
				WorkUtilities.runLater(() -> {
					try {
						// Both listener paths re-enable the buttons, whether the tactic completes
						// or fails.
						model.execute(context, new TacticListener() {
							public void tacticComplete(TacticResult result) {
								buttonGroup.setButtonsEnable(true);
							}

							public void tacticException(ExceptionEvent event) {
								buttonGroup.setButtonsEnable(true);
							}
						});
					} catch (Exception ex) {
						// An exception thrown by execute itself bypasses the listener, so the
						// buttons are re-enabled here and the exception is reported.
						buttonGroup.setButtonsEnable(true);
						getPresenterContext().handleException(ex);
					}
				});
			}
		};
		// The default shows the text; getContent hides it only when the value is FALSE.
		a.putValue("showText", Boolean.TRUE);
		return a;
	}
}
