package com.pelrelix.ds.gradex.base.features;

/**
 * A resource that can be changed in memory and saved: tells whether it holds unsaved changes.
 */
public interface MutableResource extends Resource
{
	/**
	 * True while unsaved changes are held in memory.
	 */
	boolean isChanged();
}
