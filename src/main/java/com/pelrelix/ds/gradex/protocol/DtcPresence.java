package com.pelrelix.ds.gradex.protocol;

/**
 * Whether a DTC is stored in the ECU (logged) or not (delete).
 */
public enum DtcPresence {
	/**
	 * The constant names are lower case, and name and valueOf use them exactly as written.
	 */
	logged, delete
}
