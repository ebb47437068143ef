package com.pelrelix.ds.util;

import com.pelrelix.ds.properties.PropertyManager;

/**
 * Version and copyright texts of the program, from the application properties.
 */
public final class VersionInfo {
	private VersionInfo() {
	}

	/** The copyright line (property "copyright"); empty when not set. */
	public static String getCopyrightInfo() {
		return PropertyManager.getProperty("copyright", "");
	}
}
