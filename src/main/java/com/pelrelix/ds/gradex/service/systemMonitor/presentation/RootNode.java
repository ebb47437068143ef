/*
 * Fixed root of the presentation tree: it has no parent, no icon and the label "Presentations".
 */
package com.pelrelix.ds.gradex.service.systemMonitor.presentation;

import com.pelrelix.ds.gradex.service.systemMonitor.Node;

import javax.swing.Icon;

public class RootNode extends Node {

	public RootNode(PresentationTreeModel treeModel) {
		super(treeModel,null);
	}

	public Icon getIcon() {
		return null;
	}

	public String getText() {
		return "Presentations";
	}
}
