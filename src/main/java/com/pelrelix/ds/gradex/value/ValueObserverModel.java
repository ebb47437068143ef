package com.pelrelix.ds.gradex.value;

/**
 * A value that a screen row observes (reads anew while it is shown).
 */
public interface ValueObserverModel extends Value {
}
