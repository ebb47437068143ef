package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

/**
 * A short test result with what the status bar item shows of it: whether it is the initial, the
 * current or the prediagnosis result.
 */
public class ShortTestToolResultWithStatusBarDetails
{
	private final ShortTestToolResult result;
	private final ShortTestTool.ShorttestResultMode mode;

	public ShortTestToolResultWithStatusBarDetails(ShortTestToolResult result, ShortTestTool.ShorttestResultMode mode)
	{
		this.result = result;
		this.mode = mode;
	}

	public ShortTestToolResult getResult()
	{
		return result;
	}

	public ShortTestTool.ShorttestResultMode getMode()
	{
		return mode;
	}
}
