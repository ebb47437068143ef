package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a Float value.
 */
public class FloatObservation extends ValueObservation<Float>
{
	public FloatObservation(ObserverAttributes attributes, Float value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public FloatObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure without observer attributes.
	 */
	public FloatObservation(Exception exception)
	{
		super(exception);
	}
}
