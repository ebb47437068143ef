package com.pelrelix.ds.gradex.core.asam3d.exception;

import com.pelrelix.ds.gradex.exception.CommunicationException;

/**
 * An error of the diagnostic server or of the data it answers, raised for a model object.
 */
public class Asam3dApplicationException extends CommunicationException
{
	/**
	 * Fixed at construction; 0 when no MCD error code was given.
	 */
	private final int errorCode;

	public Asam3dApplicationException(String message, Throwable cause, int errorCode)
	{
		super(message, cause);
		this.errorCode = errorCode;
	}

	public Asam3dApplicationException(String message, Throwable cause)
	{
		this(message, cause, 0);
	}

	public Asam3dApplicationException(Throwable cause)
	{
		// The cause's string form becomes the message, so a null cause gives the text "null".
		this(String.valueOf(cause), cause, 0);
	}

	/** The MCD error code of the cause, 0 if none. */
	public int getErrorCode()
	{
		return errorCode;
	}
}
