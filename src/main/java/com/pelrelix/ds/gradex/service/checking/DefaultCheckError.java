package com.pelrelix.ds.gradex.service.checking;

/**
 * A plain check finding.
 */
public class DefaultCheckError implements CheckError
{
	private final String id;

	private final Object source;

	private final String text;

	private final int severity;

	/**
	 * Only the five-argument createError sets it; otherwise it stays 0.
	 */
	private int priority;

	/**
	 * Protected so that subclasses can extend it; other callers go through createError.
	 */
	protected DefaultCheckError(String id, Object source, String text, int severity)
	{
		this.id = id;
		this.source = source;
		this.text = text;
		this.severity = severity;
	}

	public static CheckError createError(String id, Object source, String text, int severity)
	{
		return new DefaultCheckError(id, source, text, severity);
	}

	/** A finding with a priority among the findings of the same severity. */
	public static CheckError createError(String id, Object source, String text, int severity, int priority)
	{
		DefaultCheckError error = new DefaultCheckError(id, source, text, severity);
		error.priority = priority;
		return error;
	}

	public int getPriority()
	{
		return priority;
	}

	public String getId()
	{
		return id;
	}

	public Object getSource()
	{
		return source;
	}

	public String getText()
	{
		return text;
	}

	public int getSeverity()
	{
		return severity;
	}

	/**
	 * Shows only id and text, for example id "E1" and text "no unit" give "E1: no unit".
	 */
	public String toString()
	{
		return id + ": " + text;
	}
}
