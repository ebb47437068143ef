/*
 * Holds string constants used as log message identifiers, such as TACTICUI0000 passed to
 * logger.warn in EditPaneComponents. Each value is "XENTRY.TACTICUI." followed by the same four
 * digits as the field name.
 */
package com.belralix.xentry.logids;

public final class TacticUiLogIDs {

	/**
	 * The private constructor stops instantiation, so the constants are only read statically.
	 */
	private TacticUiLogIDs() {
	}

	public static final String TACTICUI0000 = "XENTRY.TACTICUI.0000";
	public static final String TACTICUI0001 = "XENTRY.TACTICUI.0001";
	public static final String TACTICUI0002 = "XENTRY.TACTICUI.0002";
	public static final String TACTICUI0003 = "XENTRY.TACTICUI.0003";
	public static final String TACTICUI0004 = "XENTRY.TACTICUI.0004";
	public static final String TACTICUI0005 = "XENTRY.TACTICUI.0005";
	public static final String TACTICUI0006 = "XENTRY.TACTICUI.0006";
	public static final String TACTICUI0007 = "XENTRY.TACTICUI.0007";
	public static final String TACTICUI0008 = "XENTRY.TACTICUI.0008";
	public static final String TACTICUI0009 = "XENTRY.TACTICUI.0009";
	public static final String TACTICUI0011 = "XENTRY.TACTICUI.0011";
	public static final String TACTICUI0013 = "XENTRY.TACTICUI.0013";
	public static final String TACTICUI0014 = "XENTRY.TACTICUI.0014";
}
