/*
 * One node of the resource tree. It holds the URL, design name and icon captured from its resource
 * at construction, plus a list of child nodes and a link to its parent. Adding a child sets that
 * child's parent and fires an insertion event on the owning ResourceTreeModel. The event carries a
 * path built by walking parent links up to the root. At design time the context menu offers Go to,
 * which loads the content for the URL and selects it.
 */
package com.pelrelix.ds.gradex.service.systemMonitor.resource;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.BaseIcon;
import com.pelrelix.ds.gradex.base.features.Resource;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.SelectionActionE;
import com.pelrelix.ds.gradex.service.systemMonitor.AbstractMonitorTreeNode;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class ResourceNode extends AbstractMonitorTreeNode {

	protected ResourceTreeModel treeModel;

	protected ResourceNode parent;

	/**
	 * Order matters: getChild, getIndexOfChild and the insertion event index all use positions in
	 * this list.
	 */
	private final List children = new ArrayList();

	private final URL url;

	private final String text;

	private final Icon icon;

	public ResourceNode(ResourceTreeModel treeModel, Resource resource) {
		this.treeModel = treeModel;
		this.url = resource.getUrl();
		this.text = Base.getDesignName(resource);
		this.icon = BaseIcon.getImageIcon(resource,1);
	}

	public Object getChild(int index) {
		return children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

	public int getIndexOfChild(Object child) {
		return children.indexOf(child);
	}

	/**
	 * Every resource node reports itself as not a leaf, even with no children.
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Example: root R with child A, which has child B, gives B the path [R, A, B]. A node without
	 * a parent gets a one-element path.
	 */
	protected TreePath getTreePath() {
		if (parent != null) {
			return parent.getTreePath().pathByAddingChild(this);
		} else {
			return new TreePath(this);
		}
	}

	protected void add(int index, ResourceNode node) {
		// A node can't be added twice!
		if (node.parent == null) {
			children.add(index, node);
			node.parent = this;
			TreeModelEvent event = new TreeModelEvent(treeModel,
					getTreePath(), new int[] { index },
					new Object[] { node });
			treeModel.fireTreeNodesInserted(event);
		}
	}

	protected void add(ResourceNode node) {
		// Appends the node after the current last child.
		add(getChildCount(), node);
	}

	public String getText() {
		return text;
	}
	
	public Icon getIcon() {
		return icon;
	}

	public URL getUrl() {
		return url;
	}
	
	@Override
	public JPopupMenu getContextMenu() {
		JPopupMenu popup = new JPopupMenu();
		if (Beans.isDesignTime()) {
			popup.add(new GotoAction(url));
		}
		return popup;
	}

	/**
	 * GotoAction selects and shows the object loaded from the resource URL.
	 */
	private class GotoAction extends SimpleAction {
		private static final long serialVersionUID = 2713326427766579274L;
		private final URL url;
		public GotoAction(URL url) {
			super("Go to");
			this.url = url;
		}
		public void actionPerformed(ActionEvent event) {
			// Nothing is selected when no content is found for the URL.
			Object o = Base.getContent(Base.getDevelopmentEnvironment(),url,null);
			if (o != null) {
				Selection s = (Selection)Base.getDevelopmentEnvironment().getService(Selection.serviceSelector);
				s.setSelection(o,SelectionActionE.GO_TO_ACTION);
				s.showSelection(false);
			}
		}
	}

	public String toString() {
		return super.toString() + "[" + getText() + "]";
	}
}
