package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Observer attributes for a service of the ASAM layer, made from the caller's attributes.
 */
public class DefaultAsam3dObserverAttributes extends DefaultObserverAttributes
{
	/**
	 * This passes the caller's attributes to DefaultObserverAttributes and adds nothing of its
	 * own.
	 */
	public DefaultAsam3dObserverAttributes(ObserverAttributes attributes)
	{
		super(attributes);
	}
}
