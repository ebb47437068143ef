package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;

/**
 * Told how a tactic ended: with a result, or with an exception.
 */
public interface TacticListener
{
	/**
	 * BlockingTactic stores the result and releases its wait here.
	 */
	void tacticComplete(TacticResult result);

	void tacticException(ExceptionEvent event);
}
