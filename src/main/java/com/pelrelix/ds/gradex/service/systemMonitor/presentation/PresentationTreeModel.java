package com.pelrelix.ds.gradex.service.systemMonitor.presentation;

import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.systemMonitor.Node;
import com.pelrelix.ds.gradex.swing.tree.AbstractTreeModelAdaptor;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * The tree of live presentations (each under its parent presentation) and their presenters.
 */
public class PresentationTreeModel extends AbstractTreeModelAdaptor {

	private final RootNode root = new RootNode(this);
	/**
	 * Identity map: presentations are matched by reference, not by equals.
	 */
	private final Map<SwingPresentation, PresentationNode> nodes = new IdentityHashMap<>();

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild(Object parent, int index) {
		// The casts rely on every node in this tree being a Node.
		return ((Node) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((Node) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((Node) parent).getChildren().indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((Node) node).isLeaf();
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public synchronized void presentationCreated(SwingPresentation presentation) {
		Node parent = root;
		// A presentation with no parent, or whose parent is not in the tree, goes under the root.
		if (presentation.getParent() != null && nodes.containsKey(presentation.getParent())) {
			parent = nodes.get(presentation.getParent());
		}
		PresentationNode node = new PresentationNode(this, parent, presentation);
		// Recorded before add fires the event, so a listener looking up the presentation finds its
		// node.
		nodes.put(presentation, node);
		parent.add(node);
	}

	public synchronized void presentationDisposed(SwingPresentation presentation) {
		PresentationNode node = nodes.remove(presentation);
		if (node != null) {
			Node parent = node.getParent();
			int index = parent.getChildren().indexOf(node);
			// A negative index means the node is no longer among its parent's children; nothing is
			// removed or fired then.
			if (index >= 0) {
				parent.remove(index);
			}
		}
	}
}
