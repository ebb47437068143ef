/*
 * A Swing action that its owner can switch on and off.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import javax.swing.Action;

public interface ActivatableAction extends Action {
	public void activate();
	
	public void deactivate();
}
