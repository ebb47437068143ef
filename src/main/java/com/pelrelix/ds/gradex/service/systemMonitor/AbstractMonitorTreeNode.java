package com.pelrelix.ds.gradex.service.systemMonitor;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * A node of a monitor tree: text, icon and context menu.
 */
public abstract class AbstractMonitorTreeNode {

	public abstract String getText();

	public abstract Icon getIcon();

	/** The node's context menu; empty by default. */
	public JPopupMenu getContextMenu() {
		// A new, empty menu on each call; AbstractTreeMonitor does not show a menu without items.
		return new JPopupMenu();
	}

	public boolean isLeaf() {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
