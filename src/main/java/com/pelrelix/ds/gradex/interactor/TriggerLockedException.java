package com.pelrelix.ds.gradex.interactor;

/**
 * The trigger asked for is held by another owner.
 */
public class TriggerLockedException extends Exception {

	/**
	 * Fixed serial version, so serialized instances stay readable while the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public TriggerLockedException(String message) {
		super(message);
	}
}
