package com.pelrelix.ds.swing;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * The card layout of the navigation bar's section area: its size is that of the section shown, not
 * of the largest section.
 */
public class NavigationBarCardLayout extends CardLayout {
	private static final long serialVersionUID = 1L;

	/**
	 * CardLayout keeps only the current card visible, so the first visible child is the shown
	 * section; null when there are no children or none is visible.
	 */
	private Component visible(Container parent) {
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				return c;
			}
		}
		return null;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Component c = visible(parent);
		// With nothing visible, CardLayout's own size (that of the largest card) is used.
		return c == null ? super.preferredLayoutSize(parent) : c.getPreferredSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		Component c = visible(parent);
		return c == null ? super.minimumLayoutSize(parent) : c.getMinimumSize();
	}
}
