package com.pelrelix.ds.gradex.dtcReader.common;

/**
 * A light copy of a read DTC (its ECU, identifier and status), kept by the function tree nodes the
 * DTC was mapped to.
 */
public class DtcReadResult
{
	private final String ecuName;
	private final String identifier;
	/**
	 * getCopyAsDtcReadResult passes a fresh status, so this one is not shared with the DtcResult.
	 */
	private final DtcResultStatus status;

	public DtcReadResult(String ecuName, String identifier, DtcResultStatus status)
	{
		this.ecuName = ecuName;
		this.identifier = identifier;
		this.status = status;
	}

	public String getEcuName()
	{
		return ecuName;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public DtcResultStatus getStatus()
	{
		return status;
	}
}
