package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Runs a service in the background; a failure is first offered to the server (retryFailedExecution),
 * which may handle it and run the service again through executeAsyncLocal.
 */
public class Asam3dDiagComPrimitiveCore
{
	private final Asam3dDiagServiceSupport service;

	public Asam3dDiagComPrimitiveCore(Asam3dDiagServiceSupport service)
	{
		this.service = service;
	}

	public Asam3dDiagServiceSupport getService()
	{
		return service;
	}

	/** Runs the service in the background and tells the listener; failures are offered for a retry. */
	public void executeAsync(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener)
	{
		run(attributes, listener, true);
	}

	/** Runs the service in the background and tells the listener, without a retry. */
	public void executeAsyncLocal(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener)
	{
		run(attributes, listener, false);
	}

	private void run(final ObserverAttributes attributes, final Asam3dExecuteAsyncListener listener,
			final boolean retry)
	{
		// Each call starts its own thread, so two runs of one service are not serialized here.
		Thread t = new Thread(() -> {
			try
			{
				listener.notifyResult(attributes, service.executeLocal(attributes));
			}
			catch (Exception e)
			{
				Asam3dServer server = service.getAsam3dServer();
				// A retry is offered only when the retry flag is set and a server exists. If the
				// server declines, the listener gets the exception. executeAsyncLocal passes
				// false, so a retried run cannot ask for a retry again.
				if (!retry || server == null || !server.retryFailedExecution(this, attributes, e, listener))
				{
					listener.notifyException(attributes, e);
				}
			}
		}, "Asam3d " + service.getIdentifier());
		// The thread is a daemon, so a pending run does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}
}
