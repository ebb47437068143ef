package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * An item of a presenter tactic's page holding tactics (its children) shown as buttons; a button
 * runs its tactic.
 */
public class PresenterControls extends ContainerAtom implements PresenterTacticChild {

	/**
	 * Tag of the item whose tactic children are shown as buttons.
	 */
	public String getXmlTag() {
		return "PRESENTER-CONTROLS";
	}
}
