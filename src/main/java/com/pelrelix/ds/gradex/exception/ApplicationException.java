package com.pelrelix.ds.gradex.exception;

/**
 * A failure of the diagnosis application (authored content, device or data), reported to the tactic listener.
 */
public class ApplicationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ApplicationException()
	{
		super();
	}

	public ApplicationException(String message)
	{
		super(message);
	}

	/**
	 * With only a cause, the message is the cause's toString.
	 */
	public ApplicationException(Throwable cause)
	{
		super(cause);
	}

	public ApplicationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
