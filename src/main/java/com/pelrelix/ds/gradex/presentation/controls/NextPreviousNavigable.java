package com.pelrelix.ds.gradex.presentation.controls;

/**
 * Something whose next/previous actions can be re-evaluated.
 */
public interface NextPreviousNavigable {
	/**
	 * Called to recompute the enabled state of the next/previous actions.
	 */
	void evaluateActionState();
}
