package com.pelrelix.ds.gradex.presentation;

import java.util.EventObject;

/**
 * The result of a presenter (its source): a TacticResult or any value the presenter produced.
 */
public class PresenterResultEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, like the source field of EventObject, so a deserialized event has a null result.
	 */
	private final transient Object result;

	public PresenterResultEvent(Object source, Object result)
	{
		super(source);
		this.result = result;
	}

	public Object getResult()
	{
		return result;
	}
}
