package com.pelrelix.ds.gradex.atom.customizer;

import javax.swing.Action;

/**
 * Action that adds an object and notifies registered listeners.
 */
public interface AddObjectAction extends Action {
	public void addListener(AddObjectListener listener);
	/**
	 * If set true create context menu item Add and select
	 */
	public void setPostSelect(boolean postSelect);
}
