package com.pelrelix.ds.gradex.service.checking;

import java.awt.Color;

/**
 * Base of check errors; gives the colours that mark each severity (0 most severe .. 3 least).
 */
public abstract class AbstractCheckError {

	/**
	 * Both arrays need four entries, one for each severity 0 to 3, to match the clamp.
	 */
	private static final Color[] SEVERITY_COLOURS = { Color.red, new Color(0xC00000), new Color(0xC06000), new Color(0x808000) };
	private static final Color[] SEVERITY_BACKGROUNDS = { new Color(0xFFD0D0), new Color(0xFFE0E0), new Color(0xFFF0D0), new Color(0xFFFFD0) };

	/**
	 * Out-of-range severities are clamped, for example -2 gives index 0 (red) and 7 gives index 3.
	 */
	public static Color getSeverityColour(int severity) {
		return SEVERITY_COLOURS[Math.max(0, Math.min(3, severity))];
	}

	public static Color getSeverityBackgroundColour(int severity) {
		return SEVERITY_BACKGROUNDS[Math.max(0, Math.min(3, severity))];
	}
}
