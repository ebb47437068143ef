package com.pelrelix.ds.gradex.exception;

/**
 * An abort listener that does nothing.
 */
public class NullAbortListener implements AbortListener
{
	/**
	 * For places that need an AbortListener when nobody waits for the outcome.
	 */
	public void abortComplete()
	{
	}

	public void abortVetoed()
	{
	}
}
