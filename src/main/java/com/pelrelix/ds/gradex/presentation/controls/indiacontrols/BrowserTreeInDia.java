package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTree;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Cursor;

import javax.swing.tree.TreeModel;

/**
 * InDia tree: standard font, rows two pixels taller than the larger of icon size and font size,
 * no connecting lines and a hand cursor.
 */
public class BrowserTreeInDia extends BrowserTree {

	private static final long serialVersionUID = 1L;

	public BrowserTreeInDia() {
		super();
		init();
	}

	public BrowserTreeInDia(TreeModel model) {
		super(model);
		init();
	}

	private void init() {
		setFont(SwingDeliveryUI.getStandardFont());
		// For example, an icon size of 16 and a 12-point font give rows 18 pixels high.
		setRowHeight(Math.max(SwingDeliveryUI.getIconSize(), getFont().getSize()) + 2);
		setBackground(SwingDeliveryUI.getPanelBackground());
		// The Metal look and feel reads this client property; other look and feels may ignore it.
		putClientProperty("JTree.lineStyle", "None");
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
}
