package com.pelrelix.ds.gradex.service.selection;

import com.pelrelix.ds.gradex.atom.customizer.ContainerInsertPoint;
import com.pelrelix.ds.gradex.service.Service;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The session's selection: a tree selection model of the paths to the selected objects. While
 * selection notifications are held back (SelectionUtilities), listeners are not told.
 */
public class DefaultSelection extends DefaultTreeSelectionModel implements Selection, Service {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is not serialized with the model; after deserializing it is null.
	 */
	private transient ContainerInsertPoint pasteContext;

	public DefaultSelection() {
		// Several unrelated paths may be selected at once.
		setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
	}

	@Override
	public int getSelectionCount(TreePath path) {
		int count = 0;
		TreePath[] paths = getSelectionPaths();
		// getSelectionPaths is null when nothing is selected; the count is then 0.
		for (int i = 0; paths != null && i < paths.length; i++) {
			// isDescendant is also true for a path equal to the given one, so the path itself
			// counts.
			if (path.isDescendant(paths[i])) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void setSelection(Object object) {
		setSelection(object, SelectionActionE.SELECT_ACTION);
	}

	@Override
	public void setSelection(Object object, SelectionActionE action) {
		// Replaces the whole selection with the single path to the object.
		setSelectionPath(SelectionUtilities.getPath(object));
		if (action == SelectionActionE.GO_TO_ACTION) {
			// Only GO_TO_ACTION asks the views to show it, and with showNow true.
			showSelection(true);
		}
	}

	@Override
	public boolean showSelection(boolean showNow) {
		boolean shown = false;
		// Every capable listener is asked, not only until one shows it.
		for (TreeSelectionListener l : getTreeSelectionListeners()) {
			if (l instanceof TreeSelectionListenerEx && ((TreeSelectionListenerEx) l).showSelection(this, showNow)) {
				shown = true;
			}
		}
		return shown;
	}

	@Override
	public void clearCaret() {
		TreePath[] paths = getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			// Only the last element of each path, the selected object itself, loses its caret.
			Object o = paths[i].getLastPathComponent();
			if (o instanceof Caret) {
				((Caret) o).setCaretMask(0);
			}
		}
	}

	@Override
	public void setPasteContext(ContainerInsertPoint pasteContext) {
		this.pasteContext = pasteContext;
	}

	@Override
	public ContainerInsertPoint getPasteContext() {
		return pasteContext;
	}

	@Override
	protected void fireValueChanged(TreeSelectionEvent e) {
		// While notifications are held back the event is dropped, not queued; listeners never hear
		// of changes made meanwhile.
		if (SelectionUtilities.isSelectionNotificationEnabled()) {
			super.fireValueChanged(e);
		}
	}
}
