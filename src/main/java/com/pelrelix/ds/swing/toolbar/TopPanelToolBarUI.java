package com.pelrelix.ds.swing.toolbar;

import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * The look of the tool bars in the top panel: plain basic tool bars that are not torn off into
 * windows of their own.
 */
public class TopPanelToolBarUI extends BasicToolBarUI {

	@Override
	public boolean canDock(java.awt.Component c, java.awt.Point p) {
		// Every point accepts the bar, so dragging it never floats it into a window of its own.
		return true;
	}
}
