/*
 * Presents the part of a master tree selection that lies under one root path as its own selection
 * model, with each path rebased so it starts at the root's last node. Every change requested here
 * is rewritten to a full path and sent to the master. The local selection changes only when the
 * master reports back through valueChanged, so local state follows the master. The constructor
 * copies the matching paths already selected and then starts listening, and dispose stops
 * listening.
 */
package com.pelrelix.ds.gradex.swing.tree;

import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.TreeSelectionListenerEx;
import com.pelrelix.ds.swing.tree.TreeSelectionModelSupport;
import com.pelrelix.ds.util.Disposable;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * the Selection Model for a Node's Children funnels changes to the selection model to the selection model for
 * the tree.
 */
public class SubtreeSelectionModel extends TreeSelectionModelSupport implements TreeSelectionListenerEx, Disposable {

	/**
	 * Full master path of the subtree's top node; its last component is also the first component
	 * of every local path.
	 */
	private final TreePath			root;
	private final TreeSelectionModel master;

	public SubtreeSelectionModel(TreePath root, TreeSelectionModel master) {
		super();
		this.root = root;
		this.master = master;

		// get initial selection
		TreePath[] paths = master.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				if (isOurPath(path)) {
					addLocalPath(path);
				}
			}
		}

		// Registered after the initial copy, so the existing selection is added once rather than
		// twice.
		master.addTreeSelectionListener(this);// listen for changes to master's
												// selection
	}

	@Override
	public void dispose() {
		this.master.removeTreeSelectionListener(this);
	}

	/**
	 * Updates the local selection with one master path and fires an event carrying the lead path
	 * before and after, so listeners can track lead changes.
	 */
	private void addLocalPath(TreePath path) {
		TreePath oldLead = this.getLeadSelectionPath();
		TreePath local = this.getLocalPath(path);
		this.addPath(local);
		this.fireValueChanged(new TreeSelectionEvent(this, local, true, oldLead, this.getLeadSelectionPath()));
	}

	@Override
	public void addSelectionPath(final TreePath path) {
		// Nothing is added locally here; the master's valueChanged callback brings the path back
		// through addLocalPath.
		this.master.addSelectionPath(this.appendPath(path));
	}

	@Override
	public void addSelectionPaths(final TreePath[] paths) {
		for (TreePath element : paths) {
			this.addSelectionPath(element);
		}
	}

	/**
	 * Inverse of getLocalPath: drops the local path's first component, which is the root's last,
	 * and appends the rest to root. With root [A, B] and local [B, C, D] the result is [A, B, C,
	 * D].
	 */
	private TreePath appendPath(final TreePath path) {
		TreePath target = this.root;
		for (int i = 1; i < path.getPathCount(); i++) {
			target = target.pathByAddingChild(path.getPathComponent(i));
		}
		return target;
	}

	@Override
	public void clearSelection() {
		// Goes through setSelectionPaths with no paths, so the master's handling of an empty set
		// decides what is cleared.
		this.setSelectionPaths(new TreePath[0]);
	}

	/**
	 * Keeps the master path from the root's last component on. With root [A, B] (count 2) and
	 * master [A, B, C, D], the array has 4 - 2 + 1 = 3 slots filled from index 1, giving [B, C,
	 * D]. Callers pass only paths that isOurPath accepts.
	 */
	private TreePath getLocalPath(final TreePath path) {
		Object[] o = path.getPath();// master path
		Object[] no = new Object[o.length - this.root.getPathCount() + 1];
		for (int i = 0; i < no.length; i++) {
			no[i] = o[i + this.root.getPathCount() - 1];
		}
		return new TreePath(no);
	}

	/**
	 * True when every root component equals the matching leading component of path; the root path
	 * itself qualifies.
	 */
	private boolean isOurPath(TreePath path) {
		if (path.getPathCount() >= this.root.getPathCount()) {
			for (int i = 0; i < this.root.getPathCount(); i++) {
				if (!this.root.getPathComponent(i).equals(path.getPathComponent(i)))
					return false;
			}
			return true;
		} else
			return false;
	}

	private void removeLocalPath(TreePath path) {
		TreePath oldLead = this.getLeadSelectionPath();
		TreePath local = this.getLocalPath(path);
		this.removePath(local);
		this.fireValueChanged(new TreeSelectionEvent(this, local, false, oldLead, this.getLeadSelectionPath()));
	}

	@Override
	public void removeSelectionPath(final TreePath path) {
		if (path != null) {
			this.master.removeSelectionPath(this.appendPath(path));
		}
	}

	@Override
	public void removeSelectionPaths(final TreePath[] paths) {
		for (TreePath element : paths) {
			this.removeSelectionPath(element);
		}
	}

	/**
	 * The mode stays whatever the superclass holds; selection rules are left to the master.
	 */
	@Override
	public void setSelectionMode(int mode) {
		// we ignore this
	}

	@Override
	public void setSelectionPath(final TreePath path) {
		this.master.setSelectionPath(this.appendPath(path));
	}

	@Override
	public void setSelectionPaths(final TreePath[] paths) {
		TreePath[] newPaths = new TreePath[paths.length];
		for (int i = 0; i < paths.length; i++) {
			newPaths[i] = this.appendPath(paths[i]);
		}
		this.master.setSelectionPaths(newPaths);
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {

		// if something in our tree was selected, tell us
		TreePath[] paths = e.getPaths();
		// isAddedPath is indexed the same way as getPaths, so each path is added or removed on its
		// own.
		for (int i = 0; i < paths.length; i++) {
			if (this.isOurPath(paths[i])) {
				if (e.isAddedPath(i)) {
					this.addLocalPath(paths[i]);
				} else {
					this.removeLocalPath(paths[i]);
				}
			}
		}
	}

	@Override
	public void setShowSelectionIfVisible(final Selection selection) {
		Object[] listeners = this.listenerList.getListenerList();
		// The listener list holds type and listener in pairs; starting at the last slot and
		// stepping by two visits only listener objects, the most recently registered first.
		for (int i = listeners.length - 1; i >= 0; i -= 2) {
			Object listener = listeners[i];
			if (listener instanceof TreeSelectionListenerEx) {
				((TreeSelectionListenerEx) listener).setShowSelectionIfVisible(selection);
			}
		}
	}

	@Override
	public boolean showSelection(final Selection selection, final boolean showNow) {
		Object[] listeners = this.listenerList.getListenerList();
		boolean wasShown = false;
		// Every extended listener is asked, even after one reports that it showed the selection;
		// the result is true if any did.
		for (int i = listeners.length - 1; i >= 0; i -= 2) {
			Object listener = listeners[i];
			if ((listener instanceof TreeSelectionListenerEx)
					&& (((TreeSelectionListenerEx) listener).showSelection(selection, showNow))) {
				wasShown = true;
			}
		}
		return wasShown;
	}
}
