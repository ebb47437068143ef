/*
 * A system monitor view named "Resources" that shows the resource tree of the DefaultSystemMonitor
 * with its root visible. A details pane below the tree follows the selection. init wraps the tree
 * component from the superclass in a panel and places the details pane on its south side. The
 * selection listener looks up the selected node's URL in the development environment's object
 * cache and hands the resulting reference to that pane.
 */
package com.pelrelix.ds.gradex.service.systemMonitor.resource;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.service.objectCache.DefaultObjectCache;
import com.pelrelix.ds.gradex.service.objectCache.ObjectCache;
import com.pelrelix.ds.gradex.service.objectCache.ResourceReference;
import com.pelrelix.ds.gradex.service.systemMonitor.AbstractTreeMonitor;
import com.pelrelix.ds.gradex.service.systemMonitor.DefaultSystemMonitor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ResourceMonitor extends AbstractTreeMonitor {

	private ResourceDetailsPane details;

	public ResourceMonitor(DefaultSystemMonitor runtimeMonitor) {
		super(runtimeMonitor, runtimeMonitor.getResourceTreeModel(), true);
	}
	
	@Override
	public String getName() {
		return "Resources";
	}

	protected Component init(DefaultSystemMonitor runtimeMonitor,
			TreeModel treeModel, boolean showRoot) {
		// details is created here, so selection events can only be handled once init has run.
		Component centre = super.init(runtimeMonitor, treeModel, showRoot);
		details = new ResourceDetailsPane();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(centre, BorderLayout.CENTER);
		panel.add(details, BorderLayout.SOUTH);
		return panel;
	}

	@Override
	protected TreeSelectionListener createSelectionListener() {
		return new TreeListener();
	}

	private class TreeListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = e.getPath();
			// A null path clears the pane back to its placeholder.
			if (path == null) {
				details.setResource(null);
			} else {
				// getResourceReference is reached through a DefaultObjectCache cast of the object
				// cache service.
				DefaultObjectCache doc = (DefaultObjectCache)Base
						.getDevelopmentEnvironment().getService(
								ObjectCache.serviceSelector);
				ResourceNode node = (ResourceNode) path.getLastPathComponent();
				ResourceReference ref = doc.getResourceReference(node.getUrl());
				// A null reference from the cache shows the "No resource selected" placeholder.
				details.setResource(ref);
			}
		}
	}
}
