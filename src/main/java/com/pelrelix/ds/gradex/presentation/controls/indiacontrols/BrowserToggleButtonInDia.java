package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A toggle button of the InDia look (the short test's view, sort and filter buttons).
 */
public class BrowserToggleButtonInDia extends JToggleButton
{
	private static final long serialVersionUID = 1L;

	public BrowserToggleButtonInDia(Action action)
	{
		super(action);
		// No focus rectangle is painted while the button holds keyboard focus.
		setFocusPainted(false);
	}
}
