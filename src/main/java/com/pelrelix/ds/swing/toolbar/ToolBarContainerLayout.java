package com.pelrelix.ds.swing.toolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays tool bars out in rows, left to right, starting a new row when the next one does not fit or
 * may not share a row (a ToolBarExtension whose getCanShareRow() is false).
 */
public class ToolBarContainerLayout implements LayoutManager {
	protected int hgap;
	protected int vgap;

	public ToolBarContainerLayout() {
		this(0);
	}

	public ToolBarContainerLayout(int gap) {
		this.hgap = gap;
		this.vgap = gap;
	}

	protected boolean canShareRow(Component c) {
		return !(c instanceof ToolBarExtension) || ((ToolBarExtension) c).getCanShareRow();
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int width = 0;
			int height = 0;
			int rowWidth = 0;
			int rowHeight = 0;
			// Before the parent has a width, rows are unlimited, so only bars that may not share a
			// row start a new one. Both gaps and the insets are taken off, matching left and right
			// in layoutContainer.
			int available = parent.getWidth() > 0 ? parent.getWidth() - parent.getInsets().left - parent.getInsets().right - 2 * hgap : Integer.MAX_VALUE;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				// A row's first bar is always placed, even when wider than available.
				if (rowWidth > 0 && (rowWidth + hgap + d.width > available || !canShareRow(c))) {
					width = Math.max(width, rowWidth);
					height += rowHeight + vgap;
					rowWidth = 0;
					rowHeight = 0;
				}
				// A gap is added only between bars in a row, not before the first.
				rowWidth += (rowWidth > 0 ? hgap : 0) + d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
			Insets insets = parent.getInsets();
			// Example: bars 100 and 150 wide, gap 4, no insets: the row is 254 wide and the result
			// 262.
			return new Dimension(width + insets.left + insets.right + 2 * hgap, height + insets.top + insets.bottom + 2 * vgap);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// Rows cannot shrink below the preferred layout, so minimum and preferred sizes are the
		// same.
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int left = insets.left + hgap;
			int right = parent.getWidth() - insets.right - hgap;
			int x = left;
			int y = insets.top + vgap;
			int rowHeight = 0;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				// x > left matches rowWidth > 0 above, and this test matches the wrap test in
				// preferredLayoutSize, so the rows laid out are the rows that were measured.
				if (x > left && (x + d.width > right || !canShareRow(c))) {
					x = left;
					y += rowHeight + vgap;
					rowHeight = 0;
				}
				// Each bar gets its preferred size and is never stretched to fill the row.
				c.setBounds(x, y, d.width, d.height);
				x += d.width + hgap;
				rowHeight = Math.max(rowHeight, d.height);
			}
		}
	}
}
