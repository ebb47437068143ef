package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxServer;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.asam3d.provider.RuntimeLoaderDelegate;

/**
 * The check, before a DCX server starts the runtime, that no other server atom started it already.
 * It is made when the system property asam3d.doubleServerCheck is true.
 */
public final class Asam3dDcxServerSupport
{
	public static final String PROPERTY_DOUBLE_SERVER_CHECK = "asam3d.doubleServerCheck";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dDcxServerSupport.class);

	private Asam3dDcxServerSupport()
	{
	}

	public static boolean shouldPerformDoubleServerCheck()
	{
		// Boolean.getBoolean is true only for the value "true" in any case. An unset or other
		// value turns the check off.
		return Boolean.getBoolean(PROPERTY_DOUBLE_SERVER_CHECK);
	}

	/** Logs when the runtime was started by another server atom than this one. */
	public static void doServerDoubleCheck(Asam3dDcxServer server)
	{
		RuntimeLoaderDelegate delegate = server.getRuntimeLoaderDelegate();
		// Warns only when both URLs are known and differ. A null URL on either side skips the
		// warning, and the check only logs, never stops the start.
		if (delegate.getActiveServerUrl() != null && server.getUrl() != null
				&& !delegate.getActiveServerUrl().equals(server.getUrl()))
		{
			LOGGER.warn("XENTRY.ASAM3DGALCORE.0001", "Two diagnostic servers: " + delegate.getActiveServerUrl() + " and "
					+ server.getUrl());
		}
	}
}
