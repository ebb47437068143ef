package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * This class implements the nucleus of authored data text table.
 */
public class AuthoredDcxTextTableResponseParameterNucleus extends ContainerNucleus
{
	private Object selectedItem;

	/**
	 * Getter for the selectedItem property.
	 * @return The selectedItem property.
	 */
	public Object getSelectedItem()
	{
		return selectedItem;
	}

	/**
	 * Setter for the selectedItem property.
	 * @param selectedItem The selectedItem property.
	 * @return The old selectedItem property.
	 */
	public Object setSelectedItem(Object selectedItem)
	{
		Object old = this.selectedItem;
		// Any object is accepted, including null and items that are not children.
		this.selectedItem = selectedItem;
		return old;
	}
}
