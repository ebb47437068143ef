package com.pelrelix.ds.gradex.exception;

/**
 * An error raised while evaluating a script embedded in a model (for example a BeanShell tactic).
 */
public class ApplicationScriptException extends ApplicationException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor; it takes both a message and a cause.
	 */
	public ApplicationScriptException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
