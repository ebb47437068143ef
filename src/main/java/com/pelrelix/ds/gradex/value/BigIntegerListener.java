package com.pelrelix.ds.gradex.value;

/**
 * Told the result of observing a value of this type.
 */
public interface BigIntegerListener
{
	/**
	 * The observation may carry an exception in place of a value.
	 */
	void observation(BigIntegerObservation observation);
}
