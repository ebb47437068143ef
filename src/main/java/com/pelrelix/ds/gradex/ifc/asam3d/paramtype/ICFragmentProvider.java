package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Reads the value of a coding fragment from the ECU.
 */
public interface ICFragmentProvider
{
	/** Reads the value with the fragment's own setter. */
	Object readFragmentValue(ObserverAttributes attributes) throws CommunicationException;

	/** Reads the value with the setter of the coding pass it is part of. */
	Object readFragmentValue(ICAsam3dVCFragmentSetter setter, ObserverAttributes attributes)
			throws CommunicationException;
}
