package com.pelrelix.ds.gradex.interactor;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of external triggers that is armed and activated as one; it is itself an external
 * trigger, so sets can hold sets.
 */
public class ExternalTriggers implements ExternalTrigger {

	private final List<ExternalTrigger> triggers;

	/** @param capacity the number of triggers expected */
	public ExternalTriggers(int capacity) {
		triggers = new ArrayList<ExternalTrigger>(capacity);
	}

	/** Adds an external trigger (or set); null is left out. */
	public synchronized void add(Trigger trigger) {
		if (trigger != null) {
			// The cast throws ClassCastException for a trigger that is not an ExternalTrigger.
			triggers.add((ExternalTrigger) trigger);
		}
	}

	public synchronized void clear() {
		triggers.clear();
	}

	public synchronized void armTrigger(boolean arm) {
		for (ExternalTrigger t : triggers) {
			t.armTrigger(arm);
		}
	}

	public synchronized void activate() {
		// Iterates over a copy, so a trigger that adds to or clears this set while it activates
		// does not break this loop.
		for (ExternalTrigger t : new ArrayList<ExternalTrigger>(triggers)) {
			t.activate();
		}
	}
}
