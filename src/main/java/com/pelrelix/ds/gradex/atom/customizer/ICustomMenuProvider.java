package com.pelrelix.ds.gradex.atom.customizer;

/**
 * Implemented by classes that specify the ID of the popup menu
 * to be used for them.
 */
public interface ICustomMenuProvider {
	/**
	 * Returns a custom menu ID to fetch the correct popup menu for the
	 * local class.
	 * 
	 * @return the menu id for the local class.
	 */
	public abstract String getCustomMenuID();
}
