/*
 * Lets an object expose Swing actions, with the element type chosen by the caller.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import java.util.Collection;

import javax.swing.Action;

public interface ActionSource {
	// Returns collection of Actions
	public <T extends Action> Collection<T> getActions();
}
