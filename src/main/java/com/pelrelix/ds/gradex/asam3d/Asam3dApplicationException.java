package com.pelrelix.ds.gradex.asam3d;

/**
 * An error of the diagnostic server raised for a model object (the name the older ASAM layer used).
 */
public class Asam3dApplicationException extends com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only the message and the cause are passed on to the core exception.
	 */
	public Asam3dApplicationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
