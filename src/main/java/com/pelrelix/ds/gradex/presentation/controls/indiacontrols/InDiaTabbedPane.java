package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane in the InDia look: tab font and panel background.
 */
public class InDiaTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public InDiaTabbedPane() {
		// Tab titles use the tab font rather than the standard font.
		setFont(SwingDeliveryUI.getTabFont());
		setBackground(SwingDeliveryUI.getPanelBackground());
	}
}
