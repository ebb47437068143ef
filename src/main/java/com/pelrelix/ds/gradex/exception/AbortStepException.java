package com.pelrelix.ds.gradex.exception;

/**
 * Aborts the current step only (the presenter that asked continues).
 */
public class AbortStepException extends AbortException
{
	private static final long serialVersionUID = 1L;

	public AbortStepException(Object requester, AbortListener listener)
	{
		super(requester, listener);
	}

	public AbortException createClone(AbortListener newListener)
	{
		// Overridden so the clone stays a step abort and does not become a full abort.
		return new AbortStepException(getSource(), newListener);
	}
}
