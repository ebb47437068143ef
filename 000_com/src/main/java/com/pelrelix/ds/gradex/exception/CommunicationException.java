package com.pelrelix.ds.gradex.exception;

/**
 * Communication with a device or server failed.
 */
public class CommunicationException extends ApplicationException
{
	private static final long serialVersionUID = 1L;

	public CommunicationException()
	{
		super();
	}

	public CommunicationException(String message)
	{
		super(message);
	}

	public CommunicationException(Throwable cause)
	{
		super(cause);
	}

	public CommunicationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
