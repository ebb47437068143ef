package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Font;

/**
 * Heading label of a window area: bold standard font on the tool bar colour.
 */
public class BrowserWindowLabelInDia extends BrowserLabelInDia {

	private static final long serialVersionUID = 1L;

	public BrowserWindowLabelInDia() {
		super();
	}

	public BrowserWindowLabelInDia(String text) {
		super(text);
	}

	@Override
	protected void init() {
		// The base setup runs first, so the bold font and colour set here override it.
		super.init();
		setFont(SwingDeliveryUI.getStandardFont().deriveFont(Font.BOLD));
		setBackground(SwingDeliveryUI.getToolBarColor());
		// A JLabel is not opaque by default, so its background colour would not be painted.
		setOpaque(true);
	}
}
