package com.pelrelix.ds.gradex.authoring;

/**
 * Marks an item that may be placed in a presenter tactic (a row of its screen).
 */
public interface PresenterTacticChild {
}
