package com.pelrelix.ds.gradex.interactor;

/**
 * A trigger that, while armed, fires (observes) again and again at its repeat interval.
 */
public interface RepeatTrigger extends Trigger {

	/** Starts (true) or stops (false) the repeated firing. */
	void armTrigger(boolean arm);

	/** The time between two firings, in ms. */
	void setRepeatInterval(int interval);
}
