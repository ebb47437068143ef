package com.pelrelix.ds.gradex.presentation.controls;

import java.util.EventListener;

/**
 * Listener for events produced by the ThreadedTableSorter.
 */
public interface ThreadedTableSorterListener extends EventListener 
{
	/**
	 * Invoked before a table sort begins.
	 */
	void sortStarted();
	
	/**
	 * Invoked after a table sort completes
	 */
	void sortComplete();
}
