package com.pelrelix.ds.gradex.asam3d.customlog;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dEcu;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.pelrelix.ds.gradex.ifc.asam3d.customlog.ICAsam3dCustomLogger;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Provides the coding audit log. The program's log writes to the application log; it is on when the
 * system property asam3d.codingLog is true. Another logger can be set.
 */
public final class Asam3dCustomLoggerProvider
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger("asam3d.coding");

	private static ICAsam3dCustomLogger logger = new ICAsam3dCustomLogger()
	{
		public boolean isLoggingEnabled()
		{
			// Read on every call, so setting the property at run time turns the log on or off
			// without a restart.
			return Boolean.getBoolean("asam3d.codingLog");
		}

		public void varCodingLog(Object requester, ICAsam3dVarCodingDomain domain, byte[] readValue, byte[] newValue,
				boolean simulated)
		{
			// Only the domain and the simulated flag are written; the byte values and the
			// requester are not logged.
			LOGGER.info("XENTRY.ASAM3DGALCORE.0050", "Coded " + domain.getIdentifier() + (simulated ? " (simulated)" : ""));
		}

		public void varCodingLog(Object requester, ICAsam3dParameter fragment, Object readValue, Object oldValue,
				Object newValue, Object meaning, boolean simulated)
		{
			// A null fragment is logged as "null" instead of causing an exception.
			LOGGER.info("XENTRY.ASAM3DGALCORE.0050", "Coded " + (fragment == null ? null : fragment.getIdentifier()) + ": "
					+ oldValue + " -> " + newValue + (simulated ? " (simulated)" : ""));
		}

		public void varCodingEcuCoded(Object requester, ICAsam3dEcu ecu)
		{
			// A null ECU is logged as "null" here and in varCodingFinished.
			LOGGER.info("XENTRY.ASAM3DGALCORE.0051", "ECU coded: " + (ecu == null ? null : ecu.getIdentifier()));
		}

		public void varCodingFinished(ICAsam3dEcu ecu)
		{
			LOGGER.info("XENTRY.ASAM3DGALCORE.0052", "Coding finished: " + (ecu == null ? null : ecu.getIdentifier()));
		}
	};

	private Asam3dCustomLoggerProvider()
	{
	}

	/**
	 * Returns the shared logger; every caller gets the same instance.
	 */
	public static synchronized ICAsam3dCustomLogger getAsam3dCustomLogger()
	{
		return logger;
	}
}
