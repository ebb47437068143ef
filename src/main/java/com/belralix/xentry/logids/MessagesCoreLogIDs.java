/*
 * Holds the log identifiers of the messages core area as compile-time string constants, so logging
 * calls can refer to them by name. Each value is XENTRY.MESSAGESCORE followed by a four-digit
 * number, and each constant's name ends in that same number. The numbers run without gaps from
 * 0000 to 0048. The class keeps no state and cannot be instantiated or subclassed.
 */
package com.belralix.xentry.logids;

public final class MessagesCoreLogIDs {
    /**
     * These are static final String literals, so the compiler copies their values into any class
     * that uses them, and a changed value only reaches a user after that user is recompiled. The
     * font character bean info logs its introspection error with this same string written as a
     * literal rather than through this constant, so editing the value here does not change that
     * call.
     */
    public static final String MESSAGESCORE0000 = "XENTRY.MESSAGESCORE.0000";
    public static final String MESSAGESCORE0001 = "XENTRY.MESSAGESCORE.0001";
    public static final String MESSAGESCORE0002 = "XENTRY.MESSAGESCORE.0002";
    public static final String MESSAGESCORE0003 = "XENTRY.MESSAGESCORE.0003";
    public static final String MESSAGESCORE0004 = "XENTRY.MESSAGESCORE.0004";
    public static final String MESSAGESCORE0005 = "XENTRY.MESSAGESCORE.0005";
    public static final String MESSAGESCORE0006 = "XENTRY.MESSAGESCORE.0006";
    public static final String MESSAGESCORE0007 = "XENTRY.MESSAGESCORE.0007";
    public static final String MESSAGESCORE0008 = "XENTRY.MESSAGESCORE.0008";
    public static final String MESSAGESCORE0009 = "XENTRY.MESSAGESCORE.0009";
    public static final String MESSAGESCORE0010 = "XENTRY.MESSAGESCORE.0010";
    public static final String MESSAGESCORE0011 = "XENTRY.MESSAGESCORE.0011";
    public static final String MESSAGESCORE0012 = "XENTRY.MESSAGESCORE.0012";
    public static final String MESSAGESCORE0013 = "XENTRY.MESSAGESCORE.0013";
    public static final String MESSAGESCORE0014 = "XENTRY.MESSAGESCORE.0014";
    public static final String MESSAGESCORE0015 = "XENTRY.MESSAGESCORE.0015";
    public static final String MESSAGESCORE0016 = "XENTRY.MESSAGESCORE.0016";
    public static final String MESSAGESCORE0017 = "XENTRY.MESSAGESCORE.0017";
    public static final String MESSAGESCORE0018 = "XENTRY.MESSAGESCORE.0018";
    public static final String MESSAGESCORE0019 = "XENTRY.MESSAGESCORE.0019";
    public static final String MESSAGESCORE0020 = "XENTRY.MESSAGESCORE.0020";
    public static final String MESSAGESCORE0021 = "XENTRY.MESSAGESCORE.0021";
    public static final String MESSAGESCORE0022 = "XENTRY.MESSAGESCORE.0022";
    public static final String MESSAGESCORE0023 = "XENTRY.MESSAGESCORE.0023";
    public static final String MESSAGESCORE0024 = "XENTRY.MESSAGESCORE.0024";
    public static final String MESSAGESCORE0025 = "XENTRY.MESSAGESCORE.0025";
    public static final String MESSAGESCORE0026 = "XENTRY.MESSAGESCORE.0026";
    public static final String MESSAGESCORE0027 = "XENTRY.MESSAGESCORE.0027";
    public static final String MESSAGESCORE0028 = "XENTRY.MESSAGESCORE.0028";
    public static final String MESSAGESCORE0029 = "XENTRY.MESSAGESCORE.0029";
    public static final String MESSAGESCORE0030 = "XENTRY.MESSAGESCORE.0030";
    public static final String MESSAGESCORE0031 = "XENTRY.MESSAGESCORE.0031";
    public static final String MESSAGESCORE0032 = "XENTRY.MESSAGESCORE.0032";
    public static final String MESSAGESCORE0033 = "XENTRY.MESSAGESCORE.0033";
    public static final String MESSAGESCORE0034 = "XENTRY.MESSAGESCORE.0034";
    public static final String MESSAGESCORE0035 = "XENTRY.MESSAGESCORE.0035";
    public static final String MESSAGESCORE0036 = "XENTRY.MESSAGESCORE.0036";
    public static final String MESSAGESCORE0037 = "XENTRY.MESSAGESCORE.0037";
    public static final String MESSAGESCORE0038 = "XENTRY.MESSAGESCORE.0038";
    public static final String MESSAGESCORE0039 = "XENTRY.MESSAGESCORE.0039";
    public static final String MESSAGESCORE0040 = "XENTRY.MESSAGESCORE.0040";
    public static final String MESSAGESCORE0041 = "XENTRY.MESSAGESCORE.0041";
    public static final String MESSAGESCORE0042 = "XENTRY.MESSAGESCORE.0042";
    public static final String MESSAGESCORE0043 = "XENTRY.MESSAGESCORE.0043";
    public static final String MESSAGESCORE0044 = "XENTRY.MESSAGESCORE.0044";
    public static final String MESSAGESCORE0045 = "XENTRY.MESSAGESCORE.0045";
    public static final String MESSAGESCORE0046 = "XENTRY.MESSAGESCORE.0046";
    public static final String MESSAGESCORE0047 = "XENTRY.MESSAGESCORE.0047";
    public static final String MESSAGESCORE0048 = "XENTRY.MESSAGESCORE.0048";

	/**
	 * This is the only constructor and it is private, so no instance can be created from outside;
	 * callers use the static fields directly.
	 */
	private MessagesCoreLogIDs() {
	}

}
