package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDResult;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The service that starts the communication with an ECU. Run in the background, it first does what
 * must precede it (doActionBeforeStart, e.g. setting protocol parameters) and runs only when that
 * succeeded.
 */
public class Asam3dStartCommunicationService extends Asam3dDataPrimitiveSupport
{
	public static final String XML_TAG = "ASAM3D-START-COMMUNICATION";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	/**
	 * The base executeAsync runs only after doActionBeforeStart reports a result, and that result
	 * value is ignored. An exception from it goes straight to the caller's listener, and the start
	 * is skipped.
	 */
	public void executeAsync(ObserverAttributes attributes, final Asam3dExecuteAsyncListener listener)
	{
		doActionBeforeStart(attributes, new Asam3dExecuteAsyncListener()
		{
			public void notifyResult(ObserverAttributes a, MCDResult result)
			{
				// The qualified super is needed because a plain super inside the anonymous class
				// would refer to the listener's own superclass.
				Asam3dStartCommunicationService.super.executeAsync(a, listener);
			}

			public void notifyException(ObserverAttributes a, Exception exception)
			{
				listener.notifyException(a, exception);
			}
		});
	}

	/** Does what precedes the start; nothing by default (the listener is told at once). */
	protected void doActionBeforeStart(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener)
	{
		listener.notifyResult(attributes, null);
	}
}
