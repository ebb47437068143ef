package com.pelrelix.ds.exception;

/**
 * An unexpected failure of the system, carried as an unchecked exception.
 */
public class SystemRuntimeException extends RuntimeException
{
	public SystemRuntimeException(String message)
	{
		// The message is taken from the caller as given; no cause is attached.
		super(message);
	}

	/**
	 * Wraps another failure unchecked; Java then uses the cause's toString as the message.
	 */
	public SystemRuntimeException(Throwable cause)
	{
		super(cause);
	}

	public SystemRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
