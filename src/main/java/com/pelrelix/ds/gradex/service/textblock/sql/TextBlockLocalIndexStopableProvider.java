package com.pelrelix.ds.gradex.service.textblock.sql;

/**
 * An stoppable index provider
 */
public interface TextBlockLocalIndexStopableProvider extends TextBlockLocalIndexProvider
{
	/**
	 * Is index currently creating ?
	 * @return <code>true</code> if indexing is in process, <code>false</code> otherwise
	 */
	boolean isIndexing();

	/**
	 * Stop currently running indexing process.
	 * @param listener listener notified when indexing has stopped
	 */
	public void stopIndexing(StopIndexingListener listener);
}
