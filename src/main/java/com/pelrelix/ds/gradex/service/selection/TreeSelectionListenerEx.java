package com.pelrelix.ds.gradex.service.selection;

import javax.swing.event.TreeSelectionListener;

/**
 * A tree selection listener that can also bring the selection into view.
 */
public interface TreeSelectionListenerEx extends TreeSelectionListener {

	/**
	 * Shows the selection; returns true when this listener showed it.
	 * 
	 * @param showNow true to show it even when it was not visible before
	 */
	boolean showSelection(Selection selection, boolean showNow);

	/** Asks to show the selection if the listener's view is visible. Does nothing by default. */
	default void setShowSelectionIfVisible(Selection selection) {
	}
}
