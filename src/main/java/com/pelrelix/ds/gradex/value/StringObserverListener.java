package com.pelrelix.ds.gradex.value;

/**
 * Told the result of observing a string value.
 */
public interface StringObserverListener
{
	/**
	 * A failed observation arrives here too; check getException() before using the value.
	 */
	void observation(StringObservation observation);
}
