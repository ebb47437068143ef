/*
 * String constants naming UI log entries, each value being "XENTRY.UI." followed by the four-digit
 * code in its field name. The private constructor stops the class from being instantiated.
 */
package com.belralix.xentry.logids;

/**
 * 
 * Defines log IDs for UI components
 *
 */
public final class UiLogIDs {
	public static final String UI0000 = "XENTRY.UI.0000";

	public static final String UI0001 = "XENTRY.UI.0001";
	
	public static final String UI0002 = "XENTRY.UI.0002";
	
	public static final String UI0007 = "XENTRY.UI.0007";
	
	public static final String UI0011 = "XENTRY.UI.0011";

	public static final String UI0012 = "XENTRY.UI.0012";

	public static final String UI0013 = "XENTRY.UI.0013";

	public static final String UI0014 = "XENTRY.UI.0014";
	
	public static final String UI0015 = "XENTRY.UI.0015";
	
	public static final String UI0016 = "XENTRY.UI.0016";
	
	// not instantiable, constants only
	private UiLogIDs() {
		
	}
}
