package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.ModelEvent;

/**
 * Children were added to a container.
 */
public class ModelChildrenAdded extends java.util.EventObject implements ModelEvent
{
	private static final long serialVersionUID = 1L;

	private final Object[] children;

	public ModelChildrenAdded(Object source, Object[] children)
	{
		super(source);
		// The array is cloned here and again in toArray, so neither the caller nor a listener can
		// change which children this event holds.
		this.children = children.clone();
	}

	/** The children added. */
	public Object[] toArray()
	{
		return children.clone();
	}
}
