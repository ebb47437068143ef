package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDResult;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Something that runs a service of the diagnostic server.
 */
public interface Asam3dExecutable
{
	/**
	 * Blocks until the service has run and returns its result.
	 */
	MCDResult executeSync(ObserverAttributes attributes)
			throws DisabledTargetException, Asam3dApplicationException, ControlFlowException;

	/**
	 * Reports the outcome to the listener instead of returning or throwing it.
	 */
	void executeAsync(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener);
}
