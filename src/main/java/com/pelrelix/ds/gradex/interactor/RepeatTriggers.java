package com.pelrelix.ds.gradex.interactor;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of repeat triggers that is armed, disarmed and timed as one; it is itself a repeat trigger,
 * so sets can hold sets (e.g. the triggers of the rows shown, taken from the triggers of all rows).
 */
public class RepeatTriggers implements RepeatTrigger {

	private final List<RepeatTrigger> triggers;

	/** @param capacity the number of triggers expected */
	public RepeatTriggers(int capacity) {
		triggers = new ArrayList<RepeatTrigger>(capacity);
	}

	/** Adds a repeat trigger (or set); null is left out. */
	public synchronized void add(Trigger trigger) {
		if (trigger != null) {
			// The cast throws ClassCastException for a trigger that is not a RepeatTrigger.
			triggers.add((RepeatTrigger) trigger);
		}
	}

	public synchronized void clear() {
		triggers.clear();
	}

	/** Arms (starts) or disarms (stops) every trigger of the set. */
	public synchronized void armTrigger(boolean arm) {
		// Iterates the live list, so a trigger that adds to or clears this set from within
		// armTrigger makes this loop throw ConcurrentModificationException.
		for (RepeatTrigger t : triggers) {
			t.armTrigger(arm);
		}
	}

	/** Sets the repeat interval of every trigger of the set. */
	public synchronized void setRepeatInterval(int interval) {
		for (RepeatTrigger t : triggers) {
			t.setRepeatInterval(interval);
		}
	}
}
