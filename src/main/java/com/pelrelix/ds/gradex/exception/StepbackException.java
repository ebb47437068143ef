package com.pelrelix.ds.gradex.exception;

import com.pelrelix.ds.gradex.presentation.PresenterModel;

/**
 * Steps the diagnosis back to an earlier screen: to the given presenter model, or (without one) to the previous one.
 */
public class StepbackException extends ControlFlowException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null means the previous screen. Transient, so serialization also makes it null.
	 */
	private final transient PresenterModel stepbackTo;

	public StepbackException()
	{
		this(null);
	}

	public StepbackException(PresenterModel stepbackTo)
	{
		super("Stepback");
		this.stepbackTo = stepbackTo;
	}

	public PresenterModel getStepbackTo()
	{
		return stepbackTo;
	}
}
