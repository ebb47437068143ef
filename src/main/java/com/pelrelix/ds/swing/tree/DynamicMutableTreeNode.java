package com.pelrelix.ds.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node whose children are made when it is first asked for them (by overriding
 * addChildren()).
 */
public class DynamicMutableTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	private boolean loaded;

	public DynamicMutableTreeNode(Object userObject) {
		super(userObject);
	}

	/** Adds the children; does nothing by default. */
	protected void addChildren() {
	}

	private void ensureLoaded() {
		if (!loaded && getAllowsChildren()) {
			// The flag is set before addChildren because add() asks getChildCount(), which would
			// otherwise start loading again without end.
			loaded = true;
			addChildren();
		}
	}

	/** Drops the children, so they are made again when next asked for. */
	public void reload() {
		removeAllChildren();
		loaded = false;
	}

	@Override
	public int getChildCount() {
		ensureLoaded();
		return super.getChildCount();
	}

	@Override
	public javax.swing.tree.TreeNode getChildAt(int index) {
		ensureLoaded();
		return super.getChildAt(index);
	}

	@Override
	public boolean isLeaf() {
		// This is answered without loading, so the tree can draw a node's expand handle without
		// building its children.
		return !getAllowsChildren();
	}
}
