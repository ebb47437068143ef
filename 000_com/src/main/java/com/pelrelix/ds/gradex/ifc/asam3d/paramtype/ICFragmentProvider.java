package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Reads the value of a coding fragment from the ECU.
 */
public interface ICFragmentProvider
{
	Object readFragmentValue(ObserverAttributes attributes) throws CommunicationException;
}
