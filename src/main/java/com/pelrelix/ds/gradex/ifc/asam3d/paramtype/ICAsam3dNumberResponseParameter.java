package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;

/**
 * A numeric response parameter; in a preview it can be given an observation without a request.
 */
public interface ICAsam3dNumberResponseParameter extends ICAsam3dResponseParameterQuantitySupport
{
	/** Shows the observation as if it had been read (preview). */
	void simulateQuantityObservation(QuantityObservation observation);
}
