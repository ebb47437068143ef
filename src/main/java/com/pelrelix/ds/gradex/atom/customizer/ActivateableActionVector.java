/*
 * A list of actions that passes activate and deactivate, in list order, to each element
 * implementing ActivatableAction; other actions are skipped.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import java.util.ArrayList;

import javax.swing.Action;

public class ActivateableActionVector extends ArrayList<Action> {
	private static final long serialVersionUID = -5064327012234235059L;

	public void activate()
	{
		for (Action action : this) {
			if (action instanceof ActivatableAction) {
				((ActivatableAction)action).activate();
			}
		}
	}
	
	public void deactivate()
	{
		for (Action action : this) {
			if (action instanceof ActivatableAction) {
				((ActivatableAction)action).deactivate();
			}
		}
	}
}
