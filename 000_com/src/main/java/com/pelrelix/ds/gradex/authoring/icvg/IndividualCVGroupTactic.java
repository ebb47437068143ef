package com.pelrelix.ds.gradex.authoring.icvg;

import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;

/**
 * A tactic of the user's own groups of current values, made at run time by an IndividualCVGroupControl
 * for a navigation tree: the creation (or editing) of a group, or the display of one.
 */
public abstract class IndividualCVGroupTactic extends ContainerTacticSupport {

	private final IndividualCVGroupControl control;
	private final NavigationTree navigationTree;
	private final String groupName;

	/**
	 * @param groupName the group shown or edited; null for a new group
	 */
	protected IndividualCVGroupTactic(IndividualCVGroupControl control, NavigationTree navigationTree, String groupName) {
		this.control = control;
		this.navigationTree = navigationTree;
		this.groupName = groupName;
		setOwner(control);
		setSession(control.getSession());
	}

	public IndividualCVGroupControl getIndividualCVGroupControl() {
		return control;
	}

	public NavigationTree getNavigationTree() {
		return navigationTree;
	}

	/** The name of the group; null for a group not yet named. */
	public String getGroupName() {
		return groupName;
	}
}
