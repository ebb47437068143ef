package com.pelrelix.ds.gradex.base;

/**
 * A URL or reference names no object that can be found.
 */
public class TargetNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TargetNotFoundException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the cause, for example the IOException when a model file cannot be read.
	 */
	public TargetNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/** The text to log for this failure (the message). */
	public String getLogMessage()
	{
		return getMessage();
	}
}
