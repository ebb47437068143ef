package com.pelrelix.ds.gradex.value.list;

import com.pelrelix.ds.gradex.value.Value;

/**
 * A value chosen from a list of items; its value is the selected item.
 */
public interface EnumerationValue extends Value {

	ListItem getSelectedItem();

	ListItem[] getSelectedItems();

	void setSelectedItem(ListItem item);

	/** Selects the item of the given name (none if no item has it). */
	void setStringValue(String name);

	/** True when no item may be selected. */
	boolean canBeUndefined();

	ListItem[] getEnabledItems();
}
