/*
 * Shows a read-only information panel for the link model. It builds a browser control pane with OK
 * enabled, and OK is handled by a SimpleOkListener. It fills a white panel with the model's
 * localised name and fixed labels for the ordnungstitel and its parameter, then adds the pane as
 * content.
 */
package com.pelrelix.ds.gradex.ordnungstitel;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class OrdnungstitelLinkSwingPresenter extends PresenterSupport {

	private BrowserPresenterControlPane controlPane;

	/**
	 * Create UI.
	 */
	protected void present() {
		OrdnungstitelLink ot = (OrdnungstitelLink)getModel();
		controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
		controlPane.addPresenterControlListener(new SimpleOkListener());
		controlPane.setOkEnabled(true);
		// The grid has 7 rows and 1 column, but only four labels are added, so the remaining rows
		// stay empty; true makes the panel double-buffered.
		JPanel mainPane = new JPanel(new GridLayout(7,1),true);
		mainPane.setBackground(Color.WHITE);
		BrowserLabel textLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
		textLabel.setText(ot.getName().getLocalisedString());
		// GridLayout ignores the BorderLayout.NORTH constraint, so the label simply takes the
		// first row.
		mainPane.add(textLabel,BorderLayout.NORTH);
		mainPane.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel("Ordnungstitelverlinkung aufgerufen"));
		mainPane.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel("Ordnungstitel: " + ot.getOrdnungstitel()));
		mainPane.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel("Parameter: " + ot.getParameter()));
		mainPane.setOpaque(true);
		controlPane.add(mainPane);

		addContent(controlPane);
	}

}
