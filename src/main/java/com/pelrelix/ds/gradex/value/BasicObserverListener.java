package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Told that an observation (whose result stays with the observed object) has been made, or failed.
 */
public interface BasicObserverListener
{
	void observation(ObserverAttributes attributes);

	/**
	 * Called when the observation failed, with the exception that ended it.
	 */
	void observationException(Exception exception);
}
