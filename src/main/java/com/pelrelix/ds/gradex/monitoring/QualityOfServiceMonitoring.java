package com.pelrelix.ds.gradex.monitoring;

import com.beltefen.indiaes.service.interfaces.XentryPlugin;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * <p>Provides loggers for the different types of QoS events.</p>
 */
public final class QualityOfServiceMonitoring {			
	/**
	 * Loggers are created lazily without synchronisation; a race only fetches the same singleton
	 * logger twice.
	 */
	private static ApplicationLogger batteryLogger;
	private static ApplicationLogger reportTacticLogger;
	private static ApplicationLogger eventLogger;

	/*
	 * Functions for event indicating the module.
	 * The module are SINGLETON by the ApplicationLogger class.
	 * So your can call the method getLogger(Class) as often you want.
	 */
	
	/**
	 * <p>Logger belonging to battery voltage monitoring subsystem.</p>
	 * 
	 * @return battery voltage logger
	 */
	public static ApplicationLogger getBatteryVoltageLogger() {
		if (batteryLogger == null) {
			// The private marker class only gives the logger a distinct name, so QoS output can be
			// filtered per subsystem.
			batteryLogger = ApplicationLogger.getLogger(BatteryVoltage.class);
		}
		return batteryLogger;
	}


	/**
	 * <p>Logger belonging to SlicTactic report execution.</p>
	 * 
	 * @return report execution logger
	 */	
	public static ApplicationLogger getReportTacticLogger() {
		if (reportTacticLogger == null) {
			reportTacticLogger = ApplicationLogger.getLogger(ReportTactic.class);
		}
		return reportTacticLogger;
	}
	
	
	/**
	 * <p>Logger belonging to additional event monitoring subsystem.</p>
	 * 
	 * @return additional events logger
	 */
	public static ApplicationLogger getEventsLogger() {
		if (eventLogger == null) {
			eventLogger = ApplicationLogger.getLogger(AdditionalEvents.class);
		}
		return eventLogger;
	}

    /**
     * Message codes passed with each event; 0003 to 0010 are used below, the others are not used
     * in this class.
     */
    public static final String QOSM0000 = "INDIA.QOSM.0000";
	public static final String QOSM0001 = "INDIA.QOSM.0001";
	public static final String QOSM0002 = "INDIA.QOSM.0002";
	public static final String QOSM0003 = "INDIA.QOSM.0003";
	public static final String QOSM0004 = "INDIA.QOSM.0004";
	public static final String QOSM0005 = "INDIA.QOSM.0005";
	public static final String QOSM0006 = "INDIA.QOSM.0006";
	public static final String QOSM0007 = "INDIA.QOSM.0007";
	public static final String QOSM0008 = "INDIA.QOSM.0008";
	public static final String QOSM0009 = "INDIA.QOSM.0009";
	public static final String QOSM0010 = "INDIA.QOSM.0010";

	
	/**
	 * <p>Log the start of a XentryPluginService.</p>
	 * 
	 * @param plugin the XentryPliginService being started
	 */
	public static void logXentryServiceStarted(final XentryPlugin plugin) {
        // A null plugin throws here, since its id is read for the message.
        getEventsLogger().info(QOSM0003,
        		"User started application: " + plugin.getPluginId());
	}

	/**
	 * <p>Log the exit of the Xentry application.</p>
	 * 
	 */	
	public static void logExitAction() {
		getEventsLogger().info(QOSM0004, 
				"Xentry is beeing closed.");
	}

	/**
	 * <p>Log the availability of start of the Shorttest </p>
	 * 
	 */	
	public static void logStartShorttestEnabled() {
        getEventsLogger().info(QOSM0005,
        		"Shorttest button is enabled.");
	}
	
	/**
	 * <p>Log the start of the Shorttest </p>
	 * 
	 */
	public static void logShorttestStarted() {
		getEventsLogger().info(QOSM0006,
				"Shorttest has been started.");
	}
	
	/**
	 * <p>Log the successful end of the Shorttest</p>
	 * 
	 */
	public static void logShorttestFinished() {
		getEventsLogger().info(QOSM0007,
				"Shorttest has been finished.");
	}
	
	/**
	 * <p>Log the abort of the Shorttest</p>
	 * 
	 */
	public static void logShorttestCancelled() {
		getEventsLogger().info(QOSM0008,
				"Shorttest has been cancelled.");
	}
	
	/**
	 * <p>Log a error of the Shorttest</p>
	 * 
	 */
	public static void logShorttestError() {
		// Logged at info, like the other Shorttest events, so errors share the QoS event stream
		// rather than the error level.
		getEventsLogger().info(QOSM0009,
				"Shorttest has been terminated with error.");
	}

	/**
	 * <p>Log that the result of a finished Shorttest is displayed </p>
	 * 
	 */
	public static void logShorttestResultDisplayed() {
		getEventsLogger().info(QOSM0010,
				"Shorttest result was displayed.");
	}

	/**
	 * <p>Private class used as module for battery voltage monitoring.</p>
	 */
	private static final class BatteryVoltage {
		/**
		 * Private constructors keep the marker classes from being instantiated; only their Class
		 * objects are used.
		 */
		private BatteryVoltage() {			
		}	
	}

	/**
	 * <p>Private class used as module for slic tactic report.</p>
	 */
	private static final class ReportTactic {
		private ReportTactic() {			
		}	
	}	

	/**
	 * <p>Private class used as module for Xentry FW additional events.</p>
	 */
	private static final class AdditionalEvents {
			private AdditionalEvents() {	
	 		}	
	 }

}
