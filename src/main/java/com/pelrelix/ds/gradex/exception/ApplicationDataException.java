package com.pelrelix.ds.gradex.exception;

/**
 * Authored data of a model object is wrong or missing; names the object it concerns.
 */
public class ApplicationDataException extends ApplicationException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it reads back as null after serialization.
	 */
	private final transient Object model;

	public ApplicationDataException(Object model, String message)
	{
		super(message);
		this.model = model;
	}

	public ApplicationDataException(Object model, Throwable cause)
	{
		super(cause);
		this.model = model;
	}

	public ApplicationDataException(Object model, String message, Throwable cause)
	{
		super(message, cause);
		this.model = model;
	}

	public Object getModel()
	{
		return model;
	}
}
