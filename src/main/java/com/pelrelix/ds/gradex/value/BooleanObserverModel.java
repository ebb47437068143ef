package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Something a Boolean value can be observed from.
 */
public interface BooleanObserverModel extends ObserverModel
{
	/**
	 * Returns at once; the result reaches the listener later, unlike observeAndWait.
	 */
	void observe(ObserverAttributes attributes, BooleanListener listener);

	/** Observes and waits for the value; a failed observation throws its exception. */
	Boolean observeAndWait(ObserverAttributes attributes) throws Exception;
}
