package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.authoring.GroupingFolder;

/**
 * Selection tree model in which grouping folders and quantity proxies are always shown as leaves.
 */
public class DCScantoolSelectionTreeModel extends SelectionTreeModel {

	private boolean showLeafs = true;

	/**
	 * SelectionTreeModel Constructor
	 * 
	 * @param root
	 *            the root node
	 */
	public DCScantoolSelectionTreeModel(final SelectionTreeNode root) {
		super(root);
	}

	/**
	 * Is the node a leaf.
	 * 
	 * @param node
	 *            the node to evaluate
	 * @return true if node is a leaf. Otherwise false.
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	@Override
	public boolean isLeaf(final Object node) {

		if (node != null) {
			if (node instanceof SelectionTreeNode) {
				// A folder counts as a leaf even when it has children, so the tree never expands
				// it.
				final ContainerAtom con =
						((SelectionTreeNode) node).getElement();
				// GroupingFolders and DCQuantityDisplayProxys are always shown as leaves
				if (((Object) con instanceof GroupingFolder) || ((Object) con instanceof DCQuantityDisplayProxy)) {
					return true;
				}
				final int numChildren = ((SelectionTreeNode) node).getChildCount();

				// Any other node is a leaf only when it has no children. null and
				// non-SelectionTreeNode objects are never leaves.
				return (numChildren == 0);
			}
		}

		return false;
	}

	/**
	 * Returns the showLeafs.
	 *
	 * @return the showLeafs
	 */
	public boolean isShowLeafs() {
		return showLeafs;
	}

	/**
	 * Set the showLeafs.
	 *
	 * @param showLeafs
	 *            the showLeafs to set
	 */
	public void setShowLeafs(final boolean showLeafs) {
		// isLeaf does not read this flag; it is only stored here.
		this.showLeafs = showLeafs;
	}

}
