package com.pelrelix.ds.gradex.service.textblock;

/**
 * Listens to text blocks synchronizations state changes.
 */
public interface TextBlockLocalStorageSynchronizationListener {

	/**
	 * Called when text block sync state is changed.
	 * @param aEvent the event.
	 */
	public void synchronizationStateChanged(TextBlockLocalStorageSynchronizationEvent aEvent);
}
