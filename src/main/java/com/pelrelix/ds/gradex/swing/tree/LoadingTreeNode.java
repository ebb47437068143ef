package com.pelrelix.ds.gradex.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The placeholder child a lazy tree node shows while its children are being loaded.
 */
public class LoadingTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	public LoadingTreeNode()
	{
		// Passing false means the placeholder can never take children.
		super("Loading...", false);
	}
}
