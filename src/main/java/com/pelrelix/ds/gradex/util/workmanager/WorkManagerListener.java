package com.pelrelix.ds.gradex.util.workmanager;

/**
 * Told when the work manager becomes busy (a task runs) and when it becomes idle.
 */
public interface WorkManagerListener
{
	/**
	 * Called with the new busy state; becoming idle is reported separately by workManagerIdle.
	 */
	void workManagerBusy(boolean busy);

	void workManagerIdle();
}
