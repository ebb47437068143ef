package com.pelrelix.ds.gradex.swing.tree;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree node whose children are loaded on demand.
 */
public interface LazyTreeNode extends SearchableTreeNode {

	/**
	 * Return the tree model instance under which this node is being used
	 * (for firing of proper treeModel events)
	 * @return The tree model instance
	 */
	public DefaultTreeModel getTreeModel();
	
	/**
	 * The wrapped domain object this node displays.
	 */
	public Object getGradexObject();
	
	/**
	 * True only for the placeholder shown while children load.
	 */
	public boolean isLoadingNode();
}
