package com.pelrelix.ds.gradex.service.cleaup;

/**
 * Told to clean up (for example delete temporary files) when the session's cleanup runs.
 */
public interface CleanupListener
{
	/**
	 * Called when the session's cleanup service is disposed.
	 */
	void cleanup();
}
