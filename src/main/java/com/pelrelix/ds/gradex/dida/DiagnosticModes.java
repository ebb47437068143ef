package com.pelrelix.ds.gradex.dida;

import com.pelrelix.ds.properties.PropertyManager;

/**
 * Constant holder class to define application modes for different customers.
 */
public class DiagnosticModes {

	/**
	 * Defines the greenfield workshop mode.
	 */
	public static final int	WORKSHOP_MODE					= 0;
	
	/**
	 * Defines the AKT mode.
	 */
	public static final int	AKT_MODE							= 1;
	
	/**
	 * Defines the FUSO mode.
	 */
	public static final int	FUSO_MODE						= 2;
	
	/**
	 * Defines the PassThru mode.
	 */
	public static final int	PASS_THRU							= 3;


	/**
	 * Defines the AKT Light mode.
	 */
	public static final int	AKT_LIGHT							= 4;

	/**
	 * Defines the XDCloud mode.
	 */
	public static final int	XD_CLOUD							= 5;	

	/**
	 * The name of the property of how to start Xentry.
	 */
	public static final String	MODE_PROPERTY_NAME			= "propertyMode";

	/**
	 * The name of the property of the VIN number.
	 */
	public static final String	VIN_PROPERTY_NAME				= "propertyVIN";

	/**
	 * The name of the parameter mode as passed in the command line.
	 */
	public static final String	CMD_LINE_MODE_PARAMETER_NAME	= "mode";

	/**
	 * The name of the VIN as passed in the command line.
	 */
	public static final String	CMD_LINE_VIN					= "VIN";

	/**
	 * The name of the services as passed in the command line.
	 */
	public static final String	CMD_LINE_SERVICES				= "services";

	/**
	 * The mode defined on the curent commandLine.
	 */
	private static int modeDefinedOnCmdLine = -1;
	
	/**
	 * The VIN number defined in the curent context.
	 */
	private static String vinDefindedOnCmdLine = null;

	/**
	 * The services defined in the curent context.
	 */
	private static String servicesDefinedOnCmdLine = null;
	
	/**
	 * The mode tags.
	 */
	private static String[] modeTags = {
		"workshop", "akt", "fuso", "passthru", "aktlight", "xdcloud"
	};

	/**
	 * The service register names per mode.
	 */
	private static String[] modeServices = {
		"XentryServices.xml",
		"AktServices.xml",
		"FusoServices.xml",
		"PassThruServices.xml",
		"AktLightServices.xml",
		"XDCloudServices.xml"
	};

	static {
		// Runs once at class load, so a mode, VIN or services name given on the command line is
		// fixed for the life of the JVM; later changes to those properties are not seen here.
		modeDefinedOnCmdLine = getCmdLineParamAsInt(CMD_LINE_MODE_PARAMETER_NAME);
		vinDefindedOnCmdLine = PropertyManager.getProperty(CMD_LINE_VIN);
		servicesDefinedOnCmdLine = PropertyManager.getProperty(CMD_LINE_SERVICES);
	}

	/**
	 * Returns the index of the current mode: the mode given on the command line
	 * if any, otherwise the mode property (default: workshop mode).
	 * 
	 * @return the current mode
	 * 
	 */
	static public int getCurrentMode() {
		int result;
		// -1 means no command-line value matched a known mode tag; an unknown tag such as "foo"
		// also yields -1 and falls through to the mode property.
		if (modeDefinedOnCmdLine != -1) {
			result = modeDefinedOnCmdLine;
		} else {
			// The property value is matched against modeTags, so the tag order must stay in step
			// with the mode constants 0 to 5.
			result = PropertyManager.getIntProperty(MODE_PROPERTY_NAME, modeTags, Integer.valueOf(WORKSHOP_MODE));
		}
		return result;
	}

	/**
	 * Gets the service registry for the current mode.
	 * @return the service registry name
	 */
	static public String getServiceRegistryForCurrentMode() {
		// An explicit services name on the command line wins over the per-mode registry, whatever
		// the mode.
		if (servicesDefinedOnCmdLine != null) {
			return servicesDefinedOnCmdLine;
		} else {
			// Indexes modeServices by mode number, so modeServices, modeTags and the mode
			// constants must keep the same length and order; e.g. mode 3 "passthru" maps to
			// "PassThruServices.xml".
			return modeServices[getCurrentMode()];
		}
	}

	/**
	 * Gets the current VIN number.
	 * @return the VIN number.
	 */
	static public String getFin() {
		// A command-line VIN takes precedence; otherwise the property is read again on every call,
		// so later changes to it are seen.
		if (vinDefindedOnCmdLine != null) {
			return vinDefindedOnCmdLine;
		} else {
			return PropertyManager.getProperty(VIN_PROPERTY_NAME);
		}
	}

	/**
	 * Returns the mode names.
	 * 
	 * @return the mode names
	 * 
	 */
	public static String[] getModeNames() {
		// Returns the internal array itself, so a caller that writes into it changes mode lookup
		// for everyone.
		return modeTags;
	}


	/**
	 * Checks for pass thru mode.
	 *
	 * @return true, if diagnostic mode is pass thru mode
	 */
	public static boolean isPassthruMode() {
		return isInMode(PASS_THRU);
	}

	
	/**
	 * Checks for workshop mode.
	 * 
	 * @return true, if the diagnostic mode is in workshop mode
	 * 
	 */
	public static boolean isWorkshopMode() {
		return isInMode(WORKSHOP_MODE);
	}


	/**
	 * Checks if is akt light mode.
	 *
	 * @return true, if is akt light mode
	 */
	public static boolean isAktLightMode() {
		return isInMode(AKT_LIGHT);
	}
	
	/**
	 * Checks AKT mode.
	 * 
	 * @return true, if the diagnostic mode is in AKT mode
	 * 
	 */
	public static boolean isAktMode() {
		return isInMode(AKT_MODE);
	}


	/**
	 * Checks if is batch mode.
	 *
	 * @return always false
	 */
	@Deprecated
	public static boolean isBatchMode() {
		// Kept only for existing callers; no mode maps to batch, so this never reports true.
		return false;
	}
	
	/**
	 * Checks if is xD cloud mode.
	 *
	 * @return true, if is xD cloud mode
	 */
	public static boolean isXDCloudMode() {
		return isInMode(XD_CLOUD);
	}
	
	
	/**
	 * Reflects if property for current mode is fix due to commandLine settings.
	 * @return true if mode was setup by command line
	 */
	static public boolean isReadOnlyModeProperty() {
		boolean result = false;

		// Only a recognised mode tag makes the property read-only; an unrecognised command-line
		// value leaves it editable.
		if (modeDefinedOnCmdLine != -1) {
			result = true;
		}
		
		return result;
	}
	

	/**
	 * Reflects if VIN number is fix due to commandLine settings.
	 * @return true if VIN number was setup by command line
	 */
	static public boolean isReadOnlyVINNumberProperty() {
		boolean result = false;

		if (vinDefindedOnCmdLine != null) {
			result = true;
		}
		
		return result;
	}
	

	/**
	 * Gets the cmd line param value as int parameter.
	 * @param param the cmd line parameter to search for
	 * @return the value of the parameter if found, or -1 if not found
	 */
	private static int getCmdLineParamAsInt(String param) {
		int result = -1;

		String commandLineValue = PropertyManager.getProperty(param);
		
		if (commandLineValue != null) {
			String[] modes = getModeNames();
			for (int i = 0; i < modes.length; i++) {
				// Exact, case-sensitive match, so "AKT" does not select "akt"; the first match
				// wins.
				if (modes[i].equals(commandLineValue)) {
					result = i;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * Checks if the current mode equals the mode to check.
	 * 
	 * @param mode
	 *            the mode
	 * 
	 * @return true, if is in mode
	 * 
	 */
	private static boolean isInMode(int mode) {
		if (getCurrentMode() == mode)
			return true;
		return false;
	}

}
