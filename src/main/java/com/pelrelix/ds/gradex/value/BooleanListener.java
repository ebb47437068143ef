package com.pelrelix.ds.gradex.value;

/**
 * Told the result of observing a Boolean value.
 */
public interface BooleanListener
{
	/**
	 * The observation may carry an exception in place of a value.
	 */
	void observation(BooleanObservation observation);
}
