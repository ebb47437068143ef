package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a Byte value.
 */
public class ByteObservation extends ValueObservation<Byte>
{
	public ByteObservation(ObserverAttributes attributes, Byte value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public ByteObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure without observer attributes.
	 */
	public ByteObservation(Exception exception)
	{
		super(exception);
	}
}
