/*
 * Menu tree node that expands IndividualCVGroupControl atoms into child nodes for the tactics they
 * return for the navigation tree, and otherwise defers to MenuTreeNode. reload resets the node,
 * marks it as loading, notifies the model, then schedules a recursive walk that marks every node
 * in the subtree finished. Only the node where reload was called notifies the model again, on the
 * Swing event thread.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.icvg.IndividualCVGroupControl;
import com.pelrelix.ds.gradex.authoring.icvg.IndividualCVGroupTactic;
import com.pelrelix.ds.gradex.authoring.icvg.NavigationTree;
import com.pelrelix.ds.gradex.base.WorkUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

public class MenuTreeNodeInDia extends MenuTreeNode {

	private final NavigationTree navigationTreeRequestor;
	/**
	 * Volatile so that a write from the walk scheduled in reload is visible to threads calling
	 * isLoading.
	 */
	private volatile boolean loadingFinished;

	public MenuTreeNodeInDia(final NavigationTree navigationTreeRequestor, final GrAtom atom, final MenuTreeNode parent) {
		super(atom, parent);
		this.navigationTreeRequestor = navigationTreeRequestor;
	}

	@Override
	protected List<MenuTreeNode> loadChildren() {
		if (getAtom() instanceof IndividualCVGroupControl) {
			IndividualCVGroupControl icvgControl = (IndividualCVGroupControl) getAtom();
			// The navigation tree is passed as the requester, and the children keep the order of
			// the returned collection.
			@SuppressWarnings("unchecked") final Collection<IndividualCVGroupTactic> tactics = icvgControl.getTreeItems(navigationTreeRequestor);
			List<MenuTreeNode> children = new ArrayList<MenuTreeNode>(tactics.size());
			for (IndividualCVGroupTactic tactic : tactics) {
				children.add(createChildNode(tactic));
			}
			return children;
		}
		return super.loadChildren();
	}

	protected MenuTreeNode createChildNode(final GrAtom atom) {
		// Children share the same navigation tree, so nested controls expand the same way.
		return new MenuTreeNodeInDia(navigationTreeRequestor, atom, this);
	}

	@Override
	protected boolean isAtomAllowed(final GrAtom atom) {
		// Widens the allowed atoms to include IndividualCVGroupControl.
		return super.isAtomAllowed(atom) || atom instanceof IndividualCVGroupControl;
	}

	public void reload(final MenuTreeTreeModel menuTreeTreeModel) {
		super.reload();
		// Reset after super.reload so that isLoading stays true until the scheduled walk finishes.
		loadingFinished = false;
		menuTreeTreeModel.nodeStructureChanged(this);
		
		WorkUtilities.runLater(() -> loadStructureRecursively(menuTreeTreeModel));	
	}
	
	public void loadStructureRecursively(final MenuTreeTreeModel menuTreeTreeModel) {
		for (final MenuTreeNode child : getChildren()) {
			if (child instanceof MenuTreeNodeInDia) {
				((MenuTreeNodeInDia) child).loadStructureRecursively(null);
			}
		}

		loadingFinished = true;
		// notify the tree model later on the EDT instead of synchronously
		if (menuTreeTreeModel != null) {
			SwingUtilities.invokeLater(() -> menuTreeTreeModel.nodeStructureChanged(this));
		}
	}

	public boolean isLoading() {
		return !loadingFinished;
	}

}
