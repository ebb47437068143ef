package com.pelrelix.ds.gradex.interactor;

/**
 * A trigger that fires (observes) once each time it is activated, if it is armed.
 */
public interface ExternalTrigger extends Trigger {

	/**
	 * Arming with false makes later activate calls do nothing.
	 */
	void armTrigger(boolean arm);

	/** Fires the trigger once if it is armed. */
	void activate();
}
