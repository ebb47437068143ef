package com.pelrelix.ds.exception;

/**
 * The system is not set up as the program needs (for example, the wrong Java version).
 */
public class SystemConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers must catch or declare it.
	 */
	public SystemConfigurationException(String message) {
		super(message);
	}
}
