package com.pelrelix.ds.gradex.value;

/**
 * Told the result of observing a value.
 */
public interface ValueObserverListener
{
	/**
	 * A failed observation arrives here too; check getException() before using the value.
	 */
	void observation(ValueObservation<?> observation);
}
