package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a Long value.
 */
public class LongObservation extends ValueObservation<Long>
{
	public LongObservation(ObserverAttributes attributes, Long value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public LongObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure without observer attributes.
	 */
	public LongObservation(Exception exception)
	{
		super(exception);
	}
}
