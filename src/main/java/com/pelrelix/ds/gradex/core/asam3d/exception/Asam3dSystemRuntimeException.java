package com.pelrelix.ds.gradex.core.asam3d.exception;

/**
 * A fault of the ASAM model or its set-up that the caller cannot handle.
 */
public class Asam3dSystemRuntimeException extends RuntimeException
{
	/**
	 * Unchecked, so callers need not declare it; for faults with no underlying cause.
	 */
	public Asam3dSystemRuntimeException(String message)
	{
		super(message);
	}

	public Asam3dSystemRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
