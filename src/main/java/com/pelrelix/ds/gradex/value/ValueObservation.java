package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The result of observing a value: the value, or the exception the observation failed with.
 */
public class ValueObservation<T>
{
	/**
	 * Exactly one of value and exception is set by each constructor; attributes may be null.
	 */
	private final ObserverAttributes attributes;
	private final T value;
	private final Exception exception;

	public ValueObservation(ObserverAttributes attributes, T value)
	{
		this.attributes = attributes;
		this.value = value;
		this.exception = null;
	}

	public ValueObservation(ObserverAttributes attributes, Exception exception)
	{
		this.attributes = attributes;
		this.value = null;
		this.exception = exception;
	}

	public ValueObservation(Exception exception)
	{
		// Delegates with null attributes.
		this(null, exception);
	}

	public ObserverAttributes getAttributes()
	{
		return attributes;
	}

	/** The value; null if the observation failed. */
	public T getValue()
	{
		return value;
	}

	/**
	 * Null on success. A successful value may itself be null, so test this field to tell a failure
	 * from a null value.
	 */
	public Exception getException()
	{
		return exception;
	}

	public String toString()
	{
		// When there is a failure, its exception is shown instead of the null value.
		return exception != null ? String.valueOf(exception) : String.valueOf(value);
	}
}
