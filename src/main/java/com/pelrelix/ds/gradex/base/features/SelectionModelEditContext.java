package com.pelrelix.ds.gradex.base.features;

import javax.swing.tree.TreePath;

/**
 * An edit context that selects objects by their tree paths.
 */
public interface SelectionModelEditContext extends EditContext {
	/**
	 * Each path ends in the object to select, the component SelectUtilities reads back.
	 */
	void setSelectionPaths(TreePath[] paths);
}
