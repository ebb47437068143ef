/*
 * Tree node that can hand a search its full child collection.
 */
package com.pelrelix.ds.gradex.swing.tree;

import java.util.Collection;

import javax.swing.tree.TreeNode;

public interface SearchableTreeNode extends TreeNode {

	public Collection getSearchableChildren();
}
