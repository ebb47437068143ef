package com.pelrelix.ds.gradex.ifc.asam3d;

import asam.d.MCDResult;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Told the outcome of an asynchronous execution of a service.
 */
public interface ICAsam3dExecuteAsyncListener
{
	/**
	 * Called on success; for a failure notifyException is called instead.
	 */
	void notifyResult(ObserverAttributes attributes, MCDResult result);

	void notifyException(ObserverAttributes attributes, Exception exception);
}
