package com.pelrelix.ds.swing;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * A tree look whose rows take the full width of the tree, so a click anywhere on a row selects it.
 */
public class FixedWindowsTreeUI extends BasicTreeUI {

	@Override
	protected java.awt.event.MouseListener createMouseListener() {
		return new java.awt.event.MouseAdapter() {
			// Kept for all other events: only a press in the empty space right of a row is handled
			// here.
			private final java.awt.event.MouseListener basic = FixedWindowsTreeUI.super.createMouseListener();

			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (tree != null && tree.getRowForLocation(e.getX(), e.getY()) < 0) {
					int row = tree.getClosestRowForLocation(e.getX(), e.getY());
					java.awt.Rectangle r = row < 0 ? null : tree.getRowBounds(row);
					// Example: a row at x 20 and width 80 is selected by a press past x 100 within
					// its height.
					if (r != null && e.getY() >= r.y && e.getY() < r.y + r.height && e.getX() > r.x + r.width) {
						tree.setSelectionRow(row);
						return;
					}
				}
				basic.mousePressed(e);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent e) {
				// Only press, release and click are passed on to the basic listener.
				basic.mouseReleased(e);
			}

			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				basic.mouseClicked(e);
			}
		};
	}
}
