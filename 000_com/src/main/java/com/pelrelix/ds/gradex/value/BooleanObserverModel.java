package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Something a Boolean value can be observed from.
 */
public interface BooleanObserverModel extends ObserverModel
{
	void observe(ObserverAttributes attributes, BooleanListener listener);
}
