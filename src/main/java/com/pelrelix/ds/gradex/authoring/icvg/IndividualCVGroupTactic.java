package com.pelrelix.ds.gradex.authoring.icvg;

import java.util.Objects;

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
		// control must not be null: its session is read here, so a null control throws
		// NullPointerException.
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

	/**
	 * The control makes new tactics on every tree reload, and the tree finds its items by equality:
	 * equal are tactics of one control and kind, showing the same group; the tree's one creation
	 * item stands for the editing of any group.
	 */
	@Override
	public boolean equals(Object o) {
		// Classes must match exactly and controls by identity. Since both are then of one class,
		// every creation tactic of a control equals every other, whatever group it edits.
		return o != null && o.getClass() == getClass() && ((IndividualCVGroupTactic) o).control == control
			&& (this instanceof IndividualCVGroupCreation || Objects.equals(((IndividualCVGroupTactic) o).groupName, groupName));
	}

	@Override
	public int hashCode() {
		// The group name stays out of the hash because equal creation tactics may differ in name.
		return Objects.hash(getClass(), control);
	}
}
