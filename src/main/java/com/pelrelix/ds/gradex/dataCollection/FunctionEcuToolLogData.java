package com.pelrelix.ds.gradex.dataCollection;

import java.util.Arrays;

/**
 * A log record of the function-specific ECU tool: the ECU read (link and short id) and its DTCs.
 */
public class FunctionEcuToolLogData extends LogMessageSupport
{
	public FunctionEcuToolLogData(Object model, String linkUrl, String ecuName, ErrorCodeLogElement[] errorCodes,
			boolean afterClear)
	{
		// No session is set here; the suffix marks a read made after the DTCs were cleared.
		super(ecuName + " " + linkUrl + " " + Arrays.toString(errorCodes) + (afterClear ? " (after clear)" : ""),
				"FunctionEcuTool", model, null);
	}
}
