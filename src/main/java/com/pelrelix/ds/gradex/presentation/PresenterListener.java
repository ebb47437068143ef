package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;

/**
 * Told how a presenter ended: with a result, or with an exception (abort, step back, failure).
 */
public interface PresenterListener
{
	void notifyResult(PresenterResultEvent event);

	/**
	 * Called instead of notifyResult when the presenter ends with an exception.
	 */
	void presenterException(ExceptionEvent event);
}
