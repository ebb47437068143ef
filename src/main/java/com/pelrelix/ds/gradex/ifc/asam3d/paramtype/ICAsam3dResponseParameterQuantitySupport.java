package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * A response parameter that keeps the last quantity observed for each observer.
 */
public interface ICAsam3dResponseParameterQuantitySupport extends ICAsam3dResponseParameter
{
	/** Forgets the observation kept for the observer, so the next observation reads anew. */
	void clearQuantityObservation(ObserverAttributes attributes);
}
