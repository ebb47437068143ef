package com.pelrelix.ds.gradex.service.systemMonitor.resource;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.features.Resource;
import com.pelrelix.ds.gradex.swing.tree.AbstractTreeModelAdaptor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class ResourceTreeModel extends AbstractTreeModelAdaptor {

	private ResourceNode root = null;

	public ResourceTreeModel() {
		// The root is the node for the repository resource.
		root = getResourceNode((Resource)Base.getDevelopmentEnvironment().getRepository());
	}

	public Object getChild(Object parent, int index) {
		return ((ResourceNode) parent).getChild(index);
	}

	public int getChildCount(Object parent) {
		return ((ResourceNode) parent).getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child) {
		return ((ResourceNode) parent).getIndexOfChild(child);
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		return ((ResourceNode) node).isLeaf();
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * Caches nodes by external URL form so each resource has a single node.
	 */
	private final Map nodeMap = new HashMap();

	private ResourceNode getResourceNode(Resource r) {
		if (r == null) {
			return null;
		}
		
		// Two resources with equal URL strings share one node.
		String key = r.getUrl().toExternalForm();
		ResourceNode node = (ResourceNode) nodeMap.get(key);
		if (node == null) {
			node = new ResourceNode(this, r);
			nodeMap.put(key, node);
		}
		return node;
	}
	
	/**
	 * Adds a resource node to this tree model, under the node of the requestor's
	 * resource if the requestor is an atom, otherwise under the root. The addition
	 * only happens when this method is called from the work thread; the tree event
	 * is then queued to the event thread.
	 * 
	 * @param requestor the object that requested the resource
	 * @param resource the resource to be added
	 */
	public void addResource(Object requestor, Resource resource) {
		AddNodeRunnable runnable = new AddNodeRunnable(requestor, resource);
		// A call from any other thread adds nothing.
		if (WorkUtilities.isWorkThread()) {
			runnable.run();
		}
	}

	//--------------------------------------------------------------------------
	// AddNodeRunnable
	//--------------------------------------------------------------------------

	/**
	 * AddNodeRunnable is used to insert resource nodes into the tree model from
	 * the work thread.
	 */
	private class AddNodeRunnable implements Runnable {
		private final Object requestor;
		private final Resource resource;
		public AddNodeRunnable(Object requestor, Resource resource) {
			this.requestor = requestor;
			this.resource = resource;
		}
		public void run() {
			// Requestors that are not atoms attach to the root.
			ResourceNode parent = root;
			if ((requestor instanceof GrAtom)) {
				Resource rr = ((GrAtom)requestor).getResource();
				// A null atom resource gives a null parent, and then nothing is added.
				parent = getResourceNode(rr);
			} 
			final ResourceNode n = getResourceNode(resource);
			final ResourceNode pn = parent; 
			// Notify listeners of the tree model change.
			if (pn != null && n != pn) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pn.add(n);
					}
				});
			}
		}
	}
}
