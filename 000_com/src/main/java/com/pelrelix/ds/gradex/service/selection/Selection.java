package com.pelrelix.ds.gradex.service.selection;

import com.pelrelix.ds.gradex.atom.customizer.ContainerInsertPoint;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The session's selection: the tree paths of the selected objects, plus the paste context.
 */
public interface Selection extends TreeSelectionModel {
	ServiceSelector serviceSelector = new SimpleServiceSelector(Selection.class);

	/** Number of selected paths at or below the given path. */
	int getSelectionCount(TreePath path);

	/** Selects exactly the given paths. */
	void setSelection(TreePath[] paths);

	/** Asks the views to bring the selection into view. */
	boolean showSelection();

	/** Removes the caret from every selected object. */
	void clearCaret();

	void setPasteContext(ContainerInsertPoint pasteContext);

	ContainerInsertPoint getPasteContext();
}
