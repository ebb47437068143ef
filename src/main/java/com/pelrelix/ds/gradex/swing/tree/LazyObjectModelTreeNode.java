/*
 * Lazy tree node over a GrAtom whose children are the enabled contents of a ContainerAtom,
 * filtered by the required class. Each child is a new node of this type that takes this node as
 * parent, carries the same filter, and finds the tree model through that parent.
 */
package com.pelrelix.ds.gradex.swing.tree;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class LazyObjectModelTreeNode extends AbstractLazyTreeNode {
		
	private final TreeNode parent;
	private final Class<?> required;
	
	public LazyObjectModelTreeNode(GrAtom object, TreeNode parent, Class<?> required) {
		super(object);
		this.parent = parent;		
		this.required = required;
	}
	
	private LazyObjectModelTreeNode(GrAtom object, TreeNode parent, DefaultTreeModel treeModel, Class<?> required) {
		this(object, parent, required);
		setTreeModel(treeModel);
	}
	
	@Override
	protected LoadingTreeNode getLoadingTreeNode() {
		return new LoadingTreeNode();
	}
	
	@Override
	protected Collection initialiseChildren() {
		ArrayList children = new ArrayList();
		GrAtom object = (GrAtom)getGradexObject();		
		// An atom that is not a container yields an empty list, so once loaded the node is a leaf
		// even though getAllowsChildren returns true.
		if(object instanceof ContainerAtom) {
			ContainerAtom container = (ContainerAtom)object;
			Collection enabledCont = container.getEnabledContents(required);
			for (Iterator iterator = enabledCont.iterator(); iterator.hasNext();) {
				GrAtom cont = (GrAtom) iterator.next();
				children.add(new LazyObjectModelTreeNode(cont, this, required));
			}
		}
		return children;
	}
		
	@Override
	public Collection getSearchableChildren() {
		// Forces loading first, because children() alone does not trigger it.
		initialise();
		return Collections.list(children());
	}
	
	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}
}
