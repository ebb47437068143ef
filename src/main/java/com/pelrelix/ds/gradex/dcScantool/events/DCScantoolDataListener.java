package com.pelrelix.ds.gradex.dcScantool.events;

/**
 * Scantool informs its views about changes in data with this listener.
 */

public interface DCScantoolDataListener {
	/**
	 * Called once per data change carrying the changed index, proxy and original property event.
	 */
	void scantoolDataChanged(DCScantoolDataChangeEvent e);
}
