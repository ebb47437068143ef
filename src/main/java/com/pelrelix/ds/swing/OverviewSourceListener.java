package com.pelrelix.ds.swing;

/**
 * Listener notified when an overview source changes.
 */
public interface OverviewSourceListener {
	/**
	 * Called when the overview source is updated.
	 */
	public void sourceUpdated();
}
