package com.pelrelix.ds.gradex.dtcStateTest;

/**
 * Told when the DTC state test has read the DTCs again.
 */
public interface ReadDtcServiceExecutorListener
{
	/**
	 * Called on the work thread after every reader has read.
	 */
	void readingFinished();

	/**
	 * Called instead of readingFinished, with the failure that stopped the reading.
	 */
	void readingException(Exception exception);
}
