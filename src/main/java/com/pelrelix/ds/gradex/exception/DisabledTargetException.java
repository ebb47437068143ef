package com.pelrelix.ds.gradex.exception;

/**
 * The target of a request (a service, a parameter) is disabled in the model, so the request is not made.
 */
public class DisabledTargetException extends ApplicationException
{
	/**
	 * Message only; no cause is kept.
	 */
	public DisabledTargetException(String message)
	{
		super(message);
	}
}
