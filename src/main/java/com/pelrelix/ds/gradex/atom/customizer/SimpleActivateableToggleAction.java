/*
 * Counts nested activate and deactivate calls, so the subclass's setActive(true) runs only when
 * the count leaves zero and setActive(false) only when it returns to zero.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.swing.AbstractToggleAction;

/**
 * An Activatable AbstractToggleAction.
 */
abstract public class SimpleActivateableToggleAction extends AbstractToggleAction implements ActivatableAction, IdeAction {

    private static final long serialVersionUID = -2907138274282908292L;

    int activity = 0;
	/**
	 * Enables the action.
	 */
	public void activate() {
		if (activity == 0) {
			setActive(true);
		}
		++activity;
	}

	public void deactivate() {
		--activity;
		if (activity == 0) {
			setActive(false);
		}
	}

	protected abstract void setActive(boolean active); 
}
