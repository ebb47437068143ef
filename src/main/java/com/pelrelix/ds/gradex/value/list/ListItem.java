package com.pelrelix.ds.gradex.value.list;

/**
 * An item of an enumeration (a text-table element, a constraint) that can be selected.
 */
public interface ListItem
{
	String getIdentifier();
}
