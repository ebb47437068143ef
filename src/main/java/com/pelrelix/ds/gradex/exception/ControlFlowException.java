package com.pelrelix.ds.gradex.exception;

/**
 * Not a failure: changes the flow of a running diagnosis (abort, step back).
 */
public class ControlFlowException extends Exception
{
	/**
	 * Checked, and not an ApplicationException, so a catch of ApplicationException lets it pass.
	 */
	private static final long serialVersionUID = 1L;

	public ControlFlowException()
	{
		super();
	}

	public ControlFlowException(String message)
	{
		super(message);
	}
}
