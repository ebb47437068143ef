package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * A diagnostic service of a link.
 */
public interface ICAsam3dDiagComPrimitive extends ICAsam3dObject
{
	/**
	 * The logical link this service belongs to; each service has one link.
	 */
	ICAsam3dLink getAsam3dLink();

	/** Executes the service in the background; the listener is told the result or the exception. */
	void execute(ObserverAttributes attributes, ICAsam3dExecuteAsyncListener listener);
}
