package com.pelrelix.ds.gradex.exception;

/**
 * Told whether an abort was carried out or refused.
 */
public interface AbortListener
{
	/**
	 * Called through AbortException once the abort has been carried out.
	 */
	void abortComplete();

	void abortVetoed();
}
