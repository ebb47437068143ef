package com.pelrelix.ds.gradex.dtcReader.common;

/**
 * A row of the short test that is sorted by its key.
 */
public interface Sortable
{
	String getSortKey();
}
