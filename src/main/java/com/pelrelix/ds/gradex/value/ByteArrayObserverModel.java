package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Something a value of this type can be observed from.
 */
public interface ByteArrayObserverModel extends ObserverModel
{
	void observe(ObserverAttributes attributes, ByteArrayListener listener);

	/**
	 * The same observation, reported through the generic value listener.
	 */
	void observe(ObserverAttributes attributes, ValueObserverListener listener);
}
