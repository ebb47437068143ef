package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;

/**
 * The usage log entry written when a start-communication service has run: which service, in which session.
 */
public class StartCommunicationLogData
{
	private final Object service;
	/**
	 * Not final: the session is attached after construction through setSession and stays null
	 * until then.
	 */
	private Session session;

	public StartCommunicationLogData(Object service)
	{
		this.service = service;
	}

	public Object getService()
	{
		return service;
	}

	public Session getSession()
	{
		return session;
	}

	public void setSession(Session session)
	{
		this.session = session;
	}

	public String toString()
	{
		return "StartCommunication " + Base.getDesignPath(service);
	}
}
