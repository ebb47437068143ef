package com.pelrelix.ds;

import com.pelrelix.ds.exception.SystemConfigurationException;

/**
 * Checks the version of the running Java against the supported range.
 */
public final class JreUtilities {
	/** The oldest supported Java (feature version). */
	public static final String JRE_MIN_VERSION = "17";
	/** The newest supported Java; empty means no upper bound. */
	public static final String JRE_MAX_VERSION = "";

	private JreUtilities() {
	}

	public static boolean checkJreVersion() throws SystemConfigurationException {
		return checkJreVersion(JRE_MIN_VERSION, JRE_MAX_VERSION);
	}

	/**
	 * True when the running Java's feature version lies in [min, max]; an empty or null bound is open.
	 * 
	 * @throws SystemConfigurationException when it does not
	 */
	public static boolean checkJreVersion(String jreMinVersion, String jreMaxVersion) throws SystemConfigurationException {
		// feature() is the first version number, for example 17 for 17.0.2.
		int running = Runtime.version().feature();
		if (jreMinVersion != null && !jreMinVersion.isEmpty() && running < feature(jreMinVersion)) {
			throw new SystemConfigurationException("Java " + running + " is older than " + jreMinVersion);
		}
		if (jreMaxVersion != null && !jreMaxVersion.isEmpty() && running > feature(jreMaxVersion)) {
			throw new SystemConfigurationException("Java " + running + " is newer than " + jreMaxVersion);
		}
		// The result is never false. A failed check is reported only by the exception.
		return true;
	}

	/** "1.8.0_151" gives 8, "17.0.2" gives 17. */
	private static int feature(String version) {
		String[] parts = version.split("[._-]");
		// A bound that does not start with a number throws NumberFormatException.
		int first = Integer.parseInt(parts[0]);
		// Old versions begin with "1.", so the second part is the feature: "1.8.0_151" splits into
		// 1, 8, 0, 151 and gives 8. A bare "1" gives 1.
		return first == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : first;
	}
}
