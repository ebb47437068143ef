package com.pelrelix.ds.gradex.exception;

/**
 * Steps the diagnosis back to an earlier screen: to the given presenter model, or (without one) to the previous one.
 */
public class StepbackException extends ControlFlowException
{
	private static final long serialVersionUID = 1L;

	private final transient Object stepbackTo;

	public StepbackException()
	{
		this(null);
	}

	public StepbackException(Object stepbackTo)
	{
		super("Stepback");
		this.stepbackTo = stepbackTo;
	}

	public Object getStepbackTo()
	{
		return stepbackTo;
	}
}
