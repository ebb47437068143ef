package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Tool bar of the InDia presenter control pane. Each action becomes an InDia tool bar button
 * (icon from the action's "ActionProviderIconKey"), placed by the action's "mergeOrder".
 */
public class InDiaPresenterControlPaneToolBar extends BrowserToolBarInDia {

	private static final long serialVersionUID = 1L;

	private static final String MERGE_ORDER_KEY = "mergeOrder";

	private static final String ICON_KEY = "ActionProviderIconKey";

	public InDiaPresenterControlPaneToolBar() {
		super();
		// Buttons align to the right, with 5-pixel horizontal and 3-pixel vertical gaps.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 3));
	}

	@Override
	public JButton add(Action action) {
		BrowserButtonInDia button = new BrowserButtonInDia(action).getCustomizedButton(BrowserButtonInDia.Style.TOOLBAR);
		Object iconKey = action.getValue(ICON_KEY);
		// An icon the action already carries under LARGE_ICON_KEY takes precedence over the keyed
		// icon.
		if (iconKey instanceof String && action.getValue(Action.LARGE_ICON_KEY) == null) {
			button.setIconByKey((String) iconKey);
		}
		Object order = action.getValue(MERGE_ORDER_KEY);
		if (order instanceof Integer) {
			// Values that are not Integer are not copied to the button.
			button.putClientProperty(MERGE_ORDER_KEY, order);
		}
		// The button is appended after the existing components, in call order.
		add(button);
		return button;
	}
}
