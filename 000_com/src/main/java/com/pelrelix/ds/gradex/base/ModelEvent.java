package com.pelrelix.ds.gradex.base;

import java.util.EventObject;

/**
 * Something happened to a model object (its source); subclasses say what.
 */
public class ModelEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public ModelEvent(Object source)
	{
		super(source);
	}
}
