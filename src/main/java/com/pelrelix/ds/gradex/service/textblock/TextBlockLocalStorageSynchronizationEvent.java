package com.pelrelix.ds.gradex.service.textblock;

/**
 * A text block synchronization event.
 */
public class TextBlockLocalStorageSynchronizationEvent {

	/** Indicates that sync has started. */
	public static final int STARTED = 0;
	
	/** Indicates that sync has finished. */
	public static final int FINISHED = 1;

	private int stateChangeType;
	
	/**
	 * Constructor.
	 */
	public TextBlockLocalStorageSynchronizationEvent(int stateChangeType) {
		// The value is stored unchecked, so it may be something other than STARTED or FINISHED.
		this.stateChangeType = stateChangeType;
	}

	/**
	 * @return the stateChangeType
	 */
	public int getStateChangeType() {
		return stateChangeType;
	}
	
}
