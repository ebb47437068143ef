package com.pelrelix.ds.gradex.authoring.icvg;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * The screen that creates a user's value group (no name yet) or changes a saved one: a name and
 * the values of the group, chosen from the values the control offers.
 */
public class IndividualCVGroupCreation extends IndividualCVGroupTactic implements PresenterModel {

	/** @param groupName the group changed; null for a new group */
	public IndividualCVGroupCreation(IndividualCVGroupControl control, NavigationTree navigationTree, String groupName) {
		super(control, navigationTree, groupName);
	}

	/** The name of the group changed; null for a new group. */
	public String getEditedGroupName() {
		return getGroupName();
	}

	/** Named after the group changed; a new group by the text asking for its name. */
	@Override
	protected MessageModel getDefaultName() {
		// Uses the same resource entry as the creation presenter's name-area heading, class 5406
		// entry 1, so an unnamed group shows that text as its name.
		return new SimpleMessage(getGroupName() != null ? getGroupName() : Res.get(5406, 1));
	}

	/**
	 * Shows the screen by registering this tactic with the presentation; the tactic listener is
	 * handed on through a SimplePresenterListener.
	 */
	public void execute(TacticContext context, TacticListener listener) throws Exception {
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}
}
