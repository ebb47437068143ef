package com.pelrelix.ds.gradex.exception;

/**
 * Asks the running tactics to stop. Whoever carries out (or refuses) the abort calls abortComplete
 * (or abortVetoed), which tells the listener given by the one who asked.
 */
public class AbortException extends ControlFlowException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so after serialization both are null, and abortComplete and abortVetoed then do
	 * nothing.
	 */
	private final transient Object requester;
	private final transient AbortListener listener;

	public AbortException()
	{
		// With no source and no listener, nobody is told the outcome.
		this(null, null);
	}

	public AbortException(String message)
	{
		// Has no requester and no listener.
		super(message);
		this.requester = null;
		this.listener = null;
	}

	public AbortException(Object requester, AbortListener listener)
	{
		super("Abort");
		this.requester = requester;
		this.listener = listener;
	}

	public Object getSource()
	{
		return requester;
	}

	/** The same abort (same type and source) reporting to another listener. */
	public AbortException createClone(AbortListener newListener)
	{
		// Subclasses override this so that a clone keeps their type.
		return new AbortException(getSource(), newListener);
	}

	public void abortComplete()
	{
		if (listener != null)
		{
			listener.abortComplete();
		}
	}

	public void abortVetoed()
	{
		if (listener != null)
		{
			listener.abortVetoed();
		}
	}
}
