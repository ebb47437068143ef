package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserToolBar;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.SwingConstants;

/**
 * InDia tool bar: not floatable, tool bar colour, standard font.
 */
public class BrowserToolBarInDia extends BrowserToolBar {

	private static final long serialVersionUID = 1L;

	public BrowserToolBarInDia() {
		// The no-argument form always lays the bar out horizontally.
		this(SwingConstants.HORIZONTAL);
	}

	public BrowserToolBarInDia(int orientation) {
		super(orientation);
		setBackground(SwingDeliveryUI.getToolBarColor());
		setFont(SwingDeliveryUI.getStandardFont());
		// Buttons highlight on hover only when the UI settings turn rollover on.
		setRollover(SwingDeliveryUI.getRollover());
	}
}
