package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a byte[] value.
 */
public class ByteArrayObservation extends ValueObservation<byte[]>
{
	public ByteArrayObservation(ObserverAttributes attributes, byte[] value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public ByteArrayObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure without observer attributes.
	 */
	public ByteArrayObservation(Exception exception)
	{
		super(exception);
	}
}
