package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuTool;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * The quality (AQUA) logging of the DTC ECU tool: after each read it logs the ECU and its DTCs with
 * their statuses, once per change (a cyclic read that finds the same DTCs logs nothing).
 */
public final class DtcEcuToolLogging
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(DtcEcuToolLogging.class);

	/**
	 * One value for all tools, so reads that alternate between two ECUs log every time.
	 */
	private static String lastLogged;

	private DtcEcuToolLogging()
	{
	}

	public static synchronized void logInformation(DtcContainer container, Session session, DtcEcuTool tool,
			boolean clearDtcPressed)
	{
		if (container == null)
		{
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(tool == null ? "" : tool.getDesignPath()).append(" ECU ").append(container.getDiogenesName());
		if (container.getException() != null)
		{
			sb.append(" error ").append(container.getException());
		}
		for (DtcResult dtc : container.getDtcs())
		{
			sb.append(' ').append(dtc.getIdentifier()).append('=').append(DtcStatusUtilities.getDtcStatusForLogging(dtc.getStatus()));
		}
		sb.append(clearDtcPressed ? " (after clear)" : "");
		String line = sb.toString();
		// Only a changed line is logged, so repeated cyclic reads with the same result add nothing
		// to the log.
		if (!line.equals(lastLogged))
		{
			lastLogged = line;
			LOGGER.info("XENTRY.DTCECUTOOL.0001", line);
		}
	}

	/** Forgets what was logged (the tool was closed). */
	public static synchronized void dispose()
	{
		lastLogged = null;
	}
}
