package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a Integer value.
 */
public class IntegerObservation extends ValueObservation<Integer>
{
	public IntegerObservation(ObserverAttributes attributes, Integer value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public IntegerObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure without observer attributes.
	 */
	public IntegerObservation(Exception exception)
	{
		super(exception);
	}
}
