package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a Double value.
 */
public class DoubleObservation extends ValueObservation<Double>
{
	public DoubleObservation(ObserverAttributes attributes, Double value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public DoubleObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure without observer attributes.
	 */
	public DoubleObservation(Exception exception)
	{
		super(exception);
	}
}
