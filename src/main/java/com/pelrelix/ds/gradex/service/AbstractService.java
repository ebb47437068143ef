package com.pelrelix.ds.gradex.service;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.services.ServiceException;

/**
 * Base of session services: started once by the session on first use (startService), disposed with it.
 * State: STATE_NEW, STATE_STARTING, STATE_STARTED, STATE_DISPOSED.
 */
public abstract class AbstractService implements Service
{
	public static final int STATE_NEW = 0;
	public static final int STATE_STARTING = 1;
	public static final int STATE_STARTED = 2;
	public static final int STATE_DISPOSED = 3;

	private Session session;
	private int state = STATE_NEW;

	public Session getSession()
	{
		return session;
	}

	/** The session's service of the class (null without a session or such a service). */
	public <T> T getService(Class<T> serviceClass)
	{
		Session session = getSession();
		return session == null ? null : session.getService(serviceClass);
	}

	public void setSession(Session session)
	{
		this.session = session;
	}

	public int getState()
	{
		return state;
	}

	/** Starts the service once; called by the session before it hands the service out. */
	public synchronized void start() throws ServiceException
	{
		// A starting, started or disposed service is left as it is, so start on a disposed service
		// does nothing.
		if (state == STATE_NEW)
		{
			state = STATE_STARTING;
			try
			{
				startService();
				state = STATE_STARTED;
			}
			catch (ServiceException | RuntimeException e)
			{
				// A failed start goes back to STATE_NEW and rethrows, so a later start tries
				// again.
				state = STATE_NEW;
				throw e;
			}
		}
	}

	protected void startService() throws ServiceException
	{
	}

	/** Ends the service; called by the session (through disposeService) when it ends. */
	protected void dispose()
	{
		state = STATE_DISPOSED;
	}

	public final void disposeService()
	{
		// Repeated calls run dispose at most once.
		if (state != STATE_DISPOSED)
		{
			dispose();
			// Set here as well in case an override of dispose does not call super.dispose.
			state = STATE_DISPOSED;
		}
	}
}
