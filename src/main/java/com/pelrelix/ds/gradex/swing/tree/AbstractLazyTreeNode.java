/*
 * Wraps a domain object as a Swing tree node whose children are built only when first asked for.
 * getChildAt, getChildCount, getIndex and isLeaf call initialise. On the work thread, initialise
 * builds the children at once. Elsewhere it adds a loading placeholder child and queues an
 * InitialiseTask through WorkUtilities. The task's results reach setInitialiseResults, which swaps
 * the placeholder for the real children and fires DefaultTreeModel events. The initialising and
 * initialised flags are read and written under the node's lock.
 */
package com.pelrelix.ds.gradex.swing.tree;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.base.WorkUtilities;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public abstract class AbstractLazyTreeNode implements LazyTreeNode, Cloneable {

	private static final int CLSID = 3582;
	/**
	 * Held weakly so the node does not keep a model alive; getTreeModel falls back to the parent's
	 * model when this is unset or cleared.
	 */
	private WeakReference treeModel;
	private Vector children = new Vector();
	private Object gradexObject;
	private boolean initialised = false;
	private boolean initialising = false;

	public AbstractLazyTreeNode(Object gradexNode) {
		this.gradexObject = gradexNode;
	}

	@Override
    public Enumeration children() {
		// Returns a snapshot, so later changes to the Vector don't disturb the caller's
		// enumeration; unlike the other accessors, this does not start loading.
		return Collections.enumeration((Vector) children.clone());
	}

	@Override
	public TreeNode getChildAt(int childIndex) {		
		initialise();
		return (TreeNode) children.get(childIndex);
	}

	@Override
	public int getChildCount() {
		initialise();
		return children.size();
	}

	@Override
	public int getIndex(TreeNode node) {
		initialise();
		return children.indexOf(node);
	}

	@Override
	public boolean isLeaf() {
		initialise();
		return children.isEmpty();
	}		
	
	protected final void initialise() {
		if(!isInitialised()) {
			if(WorkUtilities.isWorkThread()) {
				initBlocking();
			}
			else {
				initAsync();
			}			
		}
	}
	
	private void initBlocking() {
		if(isInitialising()) {
			return;
		}
		setInitialising(true);		
		new InitialiseTask(this, false).run();
	}
	
	private void initAsync() {
		if(isInitialising()) {
			return;
		}
		setInitialising(true);
		
		// The placeholder becomes child 0, which is why the insertion here and the later removal
		// both report index 0 (new int[1] holds {0}).
		children.add(getLoadingTreeNode());
		
		DefaultTreeModel treeModel = getTreeModel();
		if(treeModel!=null) {
			treeModel.nodesWereInserted(this, new int[1]);
		}
		
		WorkUtilities.runLater(new InitialiseTask(this, true), false);		
	}
	
	final void setInitialiseResults(Collection initialisedChildren, boolean async) {
		
		// Marking the node initialised first makes getChildCount below return the size directly
		// instead of starting another load.
		setInitialised(true);		
		setInitialising(false);
		
		int[] childIndices;
		final DefaultTreeModel model = getTreeModel();
		
		if(async && model!=null) {
			// The Vector loses the placeholder now, while the removal event is queued after this
			// call, ahead of the insertion event queued below.
			final Object loadingNode = children.remove(0);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
                public void run() {
					model.nodesWereRemoved(AbstractLazyTreeNode.this, new int[1], new Object[] {loadingNode}); 
				}
			});										
		}
		
		
		children.addAll(initialisedChildren);
		
		// Every child is reported as inserted; for example, three loaded children give {0, 1, 2}.
		childIndices = new int[getChildCount()];
		for (int i = 0; i < childIndices.length; i++) {
			childIndices[i] = i;
		}
		
		if(async && model!=null) {			
			final int[] inserted = childIndices;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
                public void run() {
					model.nodesWereInserted(AbstractLazyTreeNode.this, inserted);
				}
			});
		}
	}
		
	@Override
	public final DefaultTreeModel getTreeModel() {
		DefaultTreeModel model = null;
		if(treeModel!=null) {
			model = (DefaultTreeModel)treeModel.get();
		}
		if(model==null) {
			// The parent must itself be a LazyTreeNode for this cast; the lookup climbs the
			// ancestors until one has a live model.
			LazyTreeNode parent = (LazyTreeNode)getParent();
			if(parent!=null) {
				model = parent.getTreeModel();
			}
		}		
		return model;		
	}	
	
	public final void setTreeModel(DefaultTreeModel treeModel) {
		this.treeModel = new WeakReference(treeModel);
	}

	@Override
	public Object getGradexObject() {
		return gradexObject;
	}
		
	@Override
	public String toString() {
		String text = null;		
		if(isInitialising()) {
			text = Res.get(CLSID, 0)+"...";
		}
		else if(gradexObject instanceof Named) {
			text = ((Named)gradexObject).getName().getLocalisedString();
		}
		else {
			text = gradexObject.toString();
		}
		return text;
	}
		
	/**
	 * Initialise the child nodes of this node.
	 * @return The child nodes.
	 */
	protected abstract Collection initialiseChildren();
	
	protected abstract LoadingTreeNode getLoadingTreeNode();
	
	/**
	 * Method to be overridden by Tree objects to return true in case of a 
	 * dummy 'loadingNOde' object, false otherwise.
	 * @return A boolean value indicating whether this is a Loading Node or not
	 */
	@Override
    public boolean isLoadingNode() {
		return false;
	}
	
	protected final synchronized boolean isInitialising() {
		return initialising;
	}
	
	protected final synchronized boolean isInitialised() {
		return initialised;
	}
	
	protected final Vector getChildren() {
		return children;
	}
	
	private static class InitialiseTask implements Runnable {
		
		final AbstractLazyTreeNode node;
		final boolean async;
		
		public InitialiseTask(AbstractLazyTreeNode node, boolean async) {
			this.node = node;
			this.async = async;
		}
						
		@Override
		public void run() {					
			// Runs on whichever thread executes the task, which is the work thread for async loads
			// and the caller's thread for blocking ones.
			final Collection children = node.initialiseChildren();
			if(async) {				
				SwingUtilities.invokeLater(new Runnable() {
					@Override
                    public void run() {
						node.setInitialiseResults(children, async);
					}
				});
			}
			else {
				node.setInitialiseResults(children, async);
			}			
		}		
	}
	
	private synchronized void setInitialising(boolean initialising) {
		this.initialising = initialising;
	}
	
	private synchronized void setInitialised(boolean initialised) {
		this.initialised = initialised;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		AbstractLazyTreeNode treeNode = (AbstractLazyTreeNode)super.clone();
		// The copy gets its own empty children Vector, so it never shares the original's child
		// list.
		treeNode.children = new Vector();
		treeNode.gradexObject = gradexObject;		
		return treeNode;
	}
}
