package com.pelrelix.ds.gradex.service.systemMonitor;

import com.pelrelix.ds.gradex.service.systemMonitor.presentation.PresentationTreeModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * A monitor tree node that keeps its children and tells its tree model when they change.
 */
public abstract class Node extends AbstractMonitorTreeNode {

	protected final PresentationTreeModel treeModel;
	protected final Node parent;
	/**
	 * Change it only through add and remove, which fire the model events; changes made through
	 * getChildren fire nothing.
	 */
	protected final List<Node> children = new ArrayList<>();

	protected Node(PresentationTreeModel treeModel, Node parent) {
		this.treeModel = treeModel;
		this.parent = parent;
	}

	public Node getParent() {
		return parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public TreePath getTreePath() {
		// Built from the root on each call; e.g. a grandchild of the root gives [root, child,
		// grandchild].
		return parent == null ? new TreePath(this) : parent.getTreePath().pathByAddingChild(this);
	}

	public void add(int index, Node child) {
		// Inserted before the event fires, so listeners find the child at index.
		children.add(index, child);
		treeModel.fireTreeNodesInserted(new TreeModelEvent(treeModel, getTreePath(), new int[] { index }, new Object[] { child }));
	}

	public void add(Node child) {
		add(children.size(), child);
	}

	public void remove(int index) {
		Node child = children.remove(index);
		// Disposed before the removal event fires.
		child.dispose();
		treeModel.fireTreeNodesRemoved(new TreeModelEvent(treeModel, getTreePath(), new int[] { index }, new Object[] { child }));
	}

	/** Releases what the node listens to; does nothing by default. */
	public void dispose() {
	}

	@Override
	public String toString() {
		return getText();
	}
}
