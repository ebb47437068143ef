/*
 * Supplies AbstractMultiLineTreeUI with its selected, even and odd row background colours, each
 * taken from SwingDeliveryUI.
 */
package com.pelrelix.ds.gradex.swing.tree;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;

/**
 * Multi-line tree UI using the delivery UI row colours.
 */
public class MultiLineTreeUI extends AbstractMultiLineTreeUI {

	@Override
	protected Color getSelectedRowBackgroundColor() {
		return SwingDeliveryUI.getSelectedTextBackgroundColor();
	}

	@Override
	protected Color getEvenRowBackgroundColor() {
		return SwingDeliveryUI.getEvenRowBackground();
	}

	@Override
	protected Color getOddRowBackgroundColor() {
		return SwingDeliveryUI.getOddRowBackground();
	}
}
