package com.pelrelix.ds.gradex.dataCollection;

/**
 * One DTC in a log record: its identifier and status.
 */
public class ErrorCodeLogElement
{
	private final String identifier;
	private final String status;

	public ErrorCodeLogElement(String identifier, String status)
	{
		this.identifier = identifier;
		this.status = status;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public String getStatus()
	{
		return status;
	}

	public String toString()
	{
		// Prints as "identifier=status", e.g. "P0100=active"; a null part prints as "null".
		return identifier + "=" + status;
	}
}
