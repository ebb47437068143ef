/*
 * Defines the tactic core's log message identifiers as string constants. Each is the prefix
 * XENTRY.TACTICCORE. followed by a four-digit suffix that matches the field name. Callers pass a
 * constant as the first argument to an ApplicationLogger call, as GrEncryptCRCShortcutBeanInfo
 * does with TACTICCORE0000. The class holds no state and cannot be instantiated, so it serves only
 * as a namespace for these values.
 */
package com.belralix.xentry.logids;

/**
 * Declared final with a private constructor, so the constants can only be reached through static
 * references such as TacticCoreLogIDs.TACTICCORE0000.
 */
public final class TacticCoreLogIDs {
	/**
	 * Private and empty so that no code outside this class can create an instance of the constants
	 * holder.
	 */
	private TacticCoreLogIDs() {
	}

	/**
	 * GrEncryptCRCShortcutBeanInfo logs with this ID when building its property descriptors throws
	 * IntrospectionException. Every field here is a static final String initialised with a
	 * literal, so Java inlines the value into each caller at compile time, and a changed value
	 * reaches only callers that are recompiled.
	 */
	public static final String TACTICCORE0000 = "XENTRY.TACTICCORE.0000";
	public static final String TACTICCORE0001 = "XENTRY.TACTICCORE.0001";
	public static final String TACTICCORE0002 = "XENTRY.TACTICCORE.0002";
	public static final String TACTICCORE0003 = "XENTRY.TACTICCORE.0003";
	public static final String TACTICCORE0004 = "XENTRY.TACTICCORE.0004";
	public static final String TACTICCORE0005 = "XENTRY.TACTICCORE.0005";
	/**
	 * The suffixes are not contiguous: this class has no constant for 0006, 0042 to 0045, 0049,
	 * 0050, 0053, 0057, 0066, 0080 or 0081. An identifier therefore cannot be worked out by
	 * counting from its neighbours.
	 */
	public static final String TACTICCORE0007 = "XENTRY.TACTICCORE.0007";
	public static final String TACTICCORE0008 = "XENTRY.TACTICCORE.0008";
	public static final String TACTICCORE0009 = "XENTRY.TACTICCORE.0009";
	public static final String TACTICCORE0010 = "XENTRY.TACTICCORE.0010";
	public static final String TACTICCORE0011 = "XENTRY.TACTICCORE.0011";
	public static final String TACTICCORE0012 = "XENTRY.TACTICCORE.0012";
	public static final String TACTICCORE0013 = "XENTRY.TACTICCORE.0013";
	public static final String TACTICCORE0014 = "XENTRY.TACTICCORE.0014";
	public static final String TACTICCORE0015 = "XENTRY.TACTICCORE.0015";
	public static final String TACTICCORE0016 = "XENTRY.TACTICCORE.0016";
	public static final String TACTICCORE0017 = "XENTRY.TACTICCORE.0017";
	public static final String TACTICCORE0018 = "XENTRY.TACTICCORE.0018";
	public static final String TACTICCORE0019 = "XENTRY.TACTICCORE.0019";
	public static final String TACTICCORE0020 = "XENTRY.TACTICCORE.0020";
	public static final String TACTICCORE0021 = "XENTRY.TACTICCORE.0021";
	public static final String TACTICCORE0022 = "XENTRY.TACTICCORE.0022";
	public static final String TACTICCORE0023 = "XENTRY.TACTICCORE.0023";
	public static final String TACTICCORE0024 = "XENTRY.TACTICCORE.0024";
	public static final String TACTICCORE0025 = "XENTRY.TACTICCORE.0025";
	public static final String TACTICCORE0026 = "XENTRY.TACTICCORE.0026";
	public static final String TACTICCORE0027 = "XENTRY.TACTICCORE.0027";
	public static final String TACTICCORE0028 = "XENTRY.TACTICCORE.0028";
	public static final String TACTICCORE0029 = "XENTRY.TACTICCORE.0029";
	public static final String TACTICCORE0030 = "XENTRY.TACTICCORE.0030";
	public static final String TACTICCORE0031 = "XENTRY.TACTICCORE.0031";
	public static final String TACTICCORE0032 = "XENTRY.TACTICCORE.0032";
	public static final String TACTICCORE0033 = "XENTRY.TACTICCORE.0033";
	public static final String TACTICCORE0034 = "XENTRY.TACTICCORE.0034";
	public static final String TACTICCORE0035 = "XENTRY.TACTICCORE.0035";
	public static final String TACTICCORE0036 = "XENTRY.TACTICCORE.0036";
	public static final String TACTICCORE0037 = "XENTRY.TACTICCORE.0037";
	public static final String TACTICCORE0038 = "XENTRY.TACTICCORE.0038";
	public static final String TACTICCORE0039 = "XENTRY.TACTICCORE.0039";
	public static final String TACTICCORE0040 = "XENTRY.TACTICCORE.0040";
	public static final String TACTICCORE0041 = "XENTRY.TACTICCORE.0041";
	/**
	 * This constant follows 0041 directly. When adding an identifier, keep the field name and the
	 * string suffix equal, because nothing in the class checks that they agree.
	 */
	public static final String TACTICCORE0046 = "XENTRY.TACTICCORE.0046";
	public static final String TACTICCORE0047 = "XENTRY.TACTICCORE.0047";
	public static final String TACTICCORE0048 = "XENTRY.TACTICCORE.0048";
	public static final String TACTICCORE0051 = "XENTRY.TACTICCORE.0051";
	public static final String TACTICCORE0052 = "XENTRY.TACTICCORE.0052";
	public static final String TACTICCORE0054 = "XENTRY.TACTICCORE.0054";
	public static final String TACTICCORE0055 = "XENTRY.TACTICCORE.0055";
	public static final String TACTICCORE0056 = "XENTRY.TACTICCORE.0056";
	public static final String TACTICCORE0058 = "XENTRY.TACTICCORE.0058";
	public static final String TACTICCORE0059 = "XENTRY.TACTICCORE.0059";
	public static final String TACTICCORE0060 = "XENTRY.TACTICCORE.0060";
	public static final String TACTICCORE0061 = "XENTRY.TACTICCORE.0061";
	public static final String TACTICCORE0062 = "XENTRY.TACTICCORE.0062";
	public static final String TACTICCORE0063 = "XENTRY.TACTICCORE.0063";
	public static final String TACTICCORE0064 = "XENTRY.TACTICCORE.0064";
	public static final String TACTICCORE0065 = "XENTRY.TACTICCORE.0065";
	public static final String TACTICCORE0067 = "XENTRY.TACTICCORE.0067";
	public static final String TACTICCORE0068 = "XENTRY.TACTICCORE.0068";
	public static final String TACTICCORE0069 = "XENTRY.TACTICCORE.0069";
	public static final String TACTICCORE0070 = "XENTRY.TACTICCORE.0070";
	public static final String TACTICCORE0071 = "XENTRY.TACTICCORE.0071";
	public static final String TACTICCORE0072 = "XENTRY.TACTICCORE.0072";
	public static final String TACTICCORE0073 = "XENTRY.TACTICCORE.0073";
	public static final String TACTICCORE0074 = "XENTRY.TACTICCORE.0074";
	public static final String TACTICCORE0075 = "XENTRY.TACTICCORE.0075";
	public static final String TACTICCORE0076 = "XENTRY.TACTICCORE.0076";
	public static final String TACTICCORE0077 = "XENTRY.TACTICCORE.0077";
	public static final String TACTICCORE0078 = "XENTRY.TACTICCORE.0078";
	public static final String TACTICCORE0079 = "XENTRY.TACTICCORE.0079";
	/**
	 * This is the highest suffix defined. The identifiers are listed in ascending order of suffix,
	 * which makes gaps and repeats easy to spot; the compiler rejects a duplicate field name but
	 * not a duplicate string value.
	 */
	public static final String TACTICCORE0082 = "XENTRY.TACTICCORE.0082";
}
