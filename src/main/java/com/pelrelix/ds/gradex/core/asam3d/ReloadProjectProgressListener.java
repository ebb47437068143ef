package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Told when a project reload has finished.
 */
public interface ReloadProjectProgressListener
{
	/**
	 * Takes no arguments, so a reload's result or error does not reach the listener.
	 */
	void reloadFinished();
}
