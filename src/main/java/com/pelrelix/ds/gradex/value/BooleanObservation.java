package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a Boolean value.
 */
public class BooleanObservation extends ValueObservation<Boolean>
{
	public BooleanObservation(ObserverAttributes attributes, Boolean value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public BooleanObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure without observer attributes.
	 */
	public BooleanObservation(Exception exception)
	{
		super(exception);
	}
}
