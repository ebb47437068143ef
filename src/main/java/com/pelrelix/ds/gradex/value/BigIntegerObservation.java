package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a java.math.BigInteger value.
 */
public class BigIntegerObservation extends ValueObservation<java.math.BigInteger>
{
	public BigIntegerObservation(ObserverAttributes attributes, java.math.BigInteger value)
	{
		super(attributes, value);
	}

	/**
	 * A failed observation keeps its exception in place of a value.
	 */
	public BigIntegerObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
	}

	/**
	 * For a failure with no observer attributes at hand.
	 */
	public BigIntegerObservation(Exception exception)
	{
		super(exception);
	}
}
