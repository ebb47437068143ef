package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a Short value.
 */
public class ShortObservation extends ValueObservation<Short>
{
	/**
	 * Success: the value is kept and the exception is null.
	 */
	public ShortObservation(ObserverAttributes attributes, Short value)
	{
		super(attributes, value);
	}

	public ShortObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * Failure with no attributes; getAttributes() then answers null.
	 */
	public ShortObservation(Exception exception)
	{
		super(exception);
	}
}
