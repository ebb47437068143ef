package com.pelrelix.ds.gradex.dataCollection;

import java.util.Arrays;

/**
 * One read ECU in a log record: its name, its short id, its combined status and its DTCs.
 */
public class ECUResultLogElement
{
	private final String ecuName;
	private final String shortId;
	private final String status;
	private final ErrorCodeLogElement[] errorCodes;

	public ECUResultLogElement(String ecuName, String shortId, String status, ErrorCodeLogElement[] errorCodes)
	{
		this.ecuName = ecuName;
		this.shortId = shortId;
		this.status = status;
		// The array is stored as passed, not copied, so later changes to it by the caller show up
		// in toString.
		this.errorCodes = errorCodes;
	}

	public String getEcuName()
	{
		return ecuName;
	}

	public String getStatus()
	{
		return status;
	}

	public String toString()
	{
		// Uses shortId, not ecuName; e.g. "A1(ok)[P0100=active]". A null array prints as "null".
		return shortId + "(" + status + ")" + Arrays.toString(errorCodes);
	}
}
