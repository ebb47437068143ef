package com.pelrelix.ds.exception;

/**
 * An error of the diagnosis runtime that a caller is expected to handle.
 */
public class GxException extends Exception
{
	/**
	 * Checked, so callers must catch or declare it.
	 */
	public GxException(String message)
	{
		super(message);
	}

	public GxException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
