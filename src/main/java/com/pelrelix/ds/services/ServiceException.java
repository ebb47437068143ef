package com.pelrelix.ds.services;

/**
 * A service could not do what was asked of it.
 */
public class ServiceException extends Exception
{
	public ServiceException(String message)
	{
		super(message);
	}

	/**
	 * The message becomes the cause's toString, or null for a null cause.
	 */
	public ServiceException(Throwable cause)
	{
		super(cause);
	}

	public ServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
