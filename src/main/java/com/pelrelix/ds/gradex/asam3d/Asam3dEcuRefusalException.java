package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;

/**
 * The ECU refused a service with a negative response; the exception data tells which.
 */
public class Asam3dEcuRefusalException extends Asam3dApplicationException
{
	private final Object exceptionData;

	public Asam3dEcuRefusalException(String message, Object exceptionData)
	{
		// No cause is passed and the code is 0; the refusal details are kept only in
		// exceptionData.
		super(message, null, 0);
		this.exceptionData = exceptionData;
	}

	/** What the refusal carries (a NegativeResponseData). */
	public Object getExceptionData()
	{
		return exceptionData;
	}
}
