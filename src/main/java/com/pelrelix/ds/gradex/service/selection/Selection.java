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
	/**
	 * The selector a session is asked with to find its selection.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(Selection.class);

	/** Number of selected paths at or below the given path. */
	int getSelectionCount(TreePath path);

	/** Selects exactly the object. */
	void setSelection(Object object);

	/** Selects exactly the object, for the given purpose (going to it also brings it into view). */
	void setSelection(Object object, SelectionActionE action);

	/**
	 * Asks the views to bring the selection into view.
	 * 
	 * @param showNow true to show it even in views that are not visible now
	 * @return true when a view showed it
	 */
	boolean showSelection(boolean showNow);

	/** Removes the caret from every selected object. */
	void clearCaret();

	/**
	 * Kept apart from the selected paths: in DefaultSelection changing the selection leaves the
	 * paste context as it was.
	 */
	void setPasteContext(ContainerInsertPoint pasteContext);

	ContainerInsertPoint getPasteContext();
}
