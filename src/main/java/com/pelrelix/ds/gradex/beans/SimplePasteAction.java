package com.pelrelix.ds.gradex.beans;

/**
 * A view that pastes plain text into its selection.
 */
public interface SimplePasteAction {

	/** Pastes the clipboard text; returns true when something was pasted. */
	boolean doSimplePaste();

	void putStringToSelection(String value);

	/**
	 * Text of the current selection, the counterpart of putStringToSelection.
	 */
	String getSelectedString();
}
