package com.pelrelix.ds.gradex.authoring.tool;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;

import javax.swing.AbstractButton;

/**
 * The test menu with the buttons of the installed browser controls (the InDia look).
 */
public class BrowserTestMenuPaneInDia extends TestMenuPane {

	private static final long serialVersionUID = 1L;

	@Override
	protected AbstractButton createButton(String text) {
		// Buttons come from the installed browser factory instead of plain JButtons; setTests adds
		// their listeners.
		return AbstractBrowserFactoryProvider.getFactory().createBrowserButton(text);
	}
}
