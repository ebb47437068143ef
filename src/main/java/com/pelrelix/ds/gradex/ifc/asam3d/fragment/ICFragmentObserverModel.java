package com.pelrelix.ds.gradex.ifc.asam3d.fragment;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Observer model reading a coding fragment.
 */
public interface ICFragmentObserverModel
{
	/** Reads the fragment now and answers the observation (it does not throw: failures are observed). */
	Object makeObservation(ObserverAttributes attributes);
}
