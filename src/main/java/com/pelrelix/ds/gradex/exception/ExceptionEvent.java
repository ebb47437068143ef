package com.pelrelix.ds.gradex.exception;

import java.util.EventObject;

/**
 * Carries an exception from the object where it happened (a tactic, a presenter) to its listener.
 */
public class ExceptionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * EventObject's source is transient, so after serialization only the exception remains.
	 */
	private final Exception exception;

	public ExceptionEvent(Object source, Exception exception)
	{
		super(source);
		this.exception = exception;
	}

	public Exception getException()
	{
		return exception;
	}

	public String toString()
	{
		// Example: ExceptionEvent[java.lang.Exception: boom from T1], where T1 is the source's
		// toString.
		return getClass().getSimpleName() + "[" + exception + " from " + getSource() + "]";
	}
}
