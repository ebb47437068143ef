package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The negative response an ECU refused a service with.
 */
public class NegativeResponseData
{
	private final byte negativeResponseCode;

	public NegativeResponseData(int negativeResponseCode)
	{
		// The cast keeps only the low eight bits, so 0x133 is stored as 0x33.
		this.negativeResponseCode = (byte) negativeResponseCode;
	}

	/** The negative response code (NRC) as the byte the ECU sent. */
	public byte getNegativeResponseCode()
	{
		return negativeResponseCode;
	}
}
