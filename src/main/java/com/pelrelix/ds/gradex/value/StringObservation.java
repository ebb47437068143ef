package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a String value.
 */
public class StringObservation extends ValueObservation<String>
{
	/**
	 * Success: the value is kept and the exception is null.
	 */
	public StringObservation(ObserverAttributes attributes, String value)
	{
		super(attributes, value);
	}

	public StringObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * Failure with no attributes; getAttributes() then answers null.
	 */
	public StringObservation(Exception exception)
	{
		super(exception);
	}
}
