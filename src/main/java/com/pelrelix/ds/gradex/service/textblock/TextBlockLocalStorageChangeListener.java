package com.pelrelix.ds.gradex.service.textblock;

/**
 * Listens to text blocks changes.
 */
public interface TextBlockLocalStorageChangeListener {

	/**
	 * Called when text block is changed.
	 * @param aEvent the event.
	 */
	public void textBlockChanged(TextBlockLocalStorageChangeEvent aEvent);
}
