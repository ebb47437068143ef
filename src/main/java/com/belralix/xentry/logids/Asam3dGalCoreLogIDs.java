/*
 * Holds the string IDs that the logger calls in this document take as their first argument, such
 * as the info entry written after a start-communication run and the error entry for a failed
 * property introspection. Each value has the form XENTRY.ASAM3DGALCORE plus a four-digit number,
 * and that number matches the suffix of the constant's name. Java inlines compile-time constant
 * strings into the classes that read them, so a changed value reaches a caller only once that
 * caller is recompiled.
 */
package com.belralix.xentry.logids;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; callers only
 * read its static fields.
 */
public final class Asam3dGalCoreLogIDs {
    /**
     * Numbering starts at 0000 and, up to 0059, rises by one per constant.
     */
    public static final String ASAM3DGALCORE0000 = "XENTRY.ASAM3DGALCORE.0000";
    public static final String ASAM3DGALCORE0001 = "XENTRY.ASAM3DGALCORE.0001";
    public static final String ASAM3DGALCORE0002 = "XENTRY.ASAM3DGALCORE.0002";
    public static final String ASAM3DGALCORE0003 = "XENTRY.ASAM3DGALCORE.0003";
    public static final String ASAM3DGALCORE0004 = "XENTRY.ASAM3DGALCORE.0004";
    public static final String ASAM3DGALCORE0005 = "XENTRY.ASAM3DGALCORE.0005";
    public static final String ASAM3DGALCORE0006 = "XENTRY.ASAM3DGALCORE.0006";
    public static final String ASAM3DGALCORE0007 = "XENTRY.ASAM3DGALCORE.0007";
    public static final String ASAM3DGALCORE0008 = "XENTRY.ASAM3DGALCORE.0008";
    public static final String ASAM3DGALCORE0009 = "XENTRY.ASAM3DGALCORE.0009";
    public static final String ASAM3DGALCORE0010 = "XENTRY.ASAM3DGALCORE.0010";
    public static final String ASAM3DGALCORE0011 = "XENTRY.ASAM3DGALCORE.0011";
    public static final String ASAM3DGALCORE0012 = "XENTRY.ASAM3DGALCORE.0012";
    public static final String ASAM3DGALCORE0013 = "XENTRY.ASAM3DGALCORE.0013";
    public static final String ASAM3DGALCORE0014 = "XENTRY.ASAM3DGALCORE.0014";
    public static final String ASAM3DGALCORE0015 = "XENTRY.ASAM3DGALCORE.0015";
    public static final String ASAM3DGALCORE0016 = "XENTRY.ASAM3DGALCORE.0016";
    public static final String ASAM3DGALCORE0017 = "XENTRY.ASAM3DGALCORE.0017";
    public static final String ASAM3DGALCORE0018 = "XENTRY.ASAM3DGALCORE.0018";
    public static final String ASAM3DGALCORE0019 = "XENTRY.ASAM3DGALCORE.0019";
    public static final String ASAM3DGALCORE0020 = "XENTRY.ASAM3DGALCORE.0020";
    /**
     * Passed by the start-communication bean info as the error ID when building the
     * protocol-parameters property descriptor throws an IntrospectionException.
     */
    public static final String ASAM3DGALCORE0021 = "XENTRY.ASAM3DGALCORE.0021";
    public static final String ASAM3DGALCORE0022 = "XENTRY.ASAM3DGALCORE.0022";
    public static final String ASAM3DGALCORE0023 = "XENTRY.ASAM3DGALCORE.0023";
    public static final String ASAM3DGALCORE0024 = "XENTRY.ASAM3DGALCORE.0024";
    public static final String ASAM3DGALCORE0025 = "XENTRY.ASAM3DGALCORE.0025";
    public static final String ASAM3DGALCORE0026 = "XENTRY.ASAM3DGALCORE.0026";
    public static final String ASAM3DGALCORE0027 = "XENTRY.ASAM3DGALCORE.0027";
    /**
     * Used by the InDia start-communication service as the ID of the info entry written after each
     * synchronous run and after each asynchronous result or exception, when log message support is
     * enabled.
     */
    public static final String ASAM3DGALCORE0028 = "XENTRY.ASAM3DGALCORE.0028";
    public static final String ASAM3DGALCORE0029 = "XENTRY.ASAM3DGALCORE.0029";
    public static final String ASAM3DGALCORE0030 = "XENTRY.ASAM3DGALCORE.0030";
    public static final String ASAM3DGALCORE0031 = "XENTRY.ASAM3DGALCORE.0031";
    public static final String ASAM3DGALCORE0032 = "XENTRY.ASAM3DGALCORE.0032";
    public static final String ASAM3DGALCORE0033 = "XENTRY.ASAM3DGALCORE.0033";
    public static final String ASAM3DGALCORE0034 = "XENTRY.ASAM3DGALCORE.0034";
    public static final String ASAM3DGALCORE0035 = "XENTRY.ASAM3DGALCORE.0035";
    public static final String ASAM3DGALCORE0036 = "XENTRY.ASAM3DGALCORE.0036";
    public static final String ASAM3DGALCORE0037 = "XENTRY.ASAM3DGALCORE.0037";
    public static final String ASAM3DGALCORE0038 = "XENTRY.ASAM3DGALCORE.0038";
    public static final String ASAM3DGALCORE0039 = "XENTRY.ASAM3DGALCORE.0039";
    public static final String ASAM3DGALCORE0040 = "XENTRY.ASAM3DGALCORE.0040";
    public static final String ASAM3DGALCORE0041 = "XENTRY.ASAM3DGALCORE.0041";
    public static final String ASAM3DGALCORE0042 = "XENTRY.ASAM3DGALCORE.0042";
    public static final String ASAM3DGALCORE0043 = "XENTRY.ASAM3DGALCORE.0043";
    public static final String ASAM3DGALCORE0044 = "XENTRY.ASAM3DGALCORE.0044";
    public static final String ASAM3DGALCORE0045 = "XENTRY.ASAM3DGALCORE.0045";
    public static final String ASAM3DGALCORE0046 = "XENTRY.ASAM3DGALCORE.0046";
    public static final String ASAM3DGALCORE0047 = "XENTRY.ASAM3DGALCORE.0047";
    public static final String ASAM3DGALCORE0048 = "XENTRY.ASAM3DGALCORE.0048";
    public static final String ASAM3DGALCORE0049 = "XENTRY.ASAM3DGALCORE.0049";
    public static final String ASAM3DGALCORE0050 = "XENTRY.ASAM3DGALCORE.0050";
    public static final String ASAM3DGALCORE0051 = "XENTRY.ASAM3DGALCORE.0051";
    public static final String ASAM3DGALCORE0052 = "XENTRY.ASAM3DGALCORE.0052";
    public static final String ASAM3DGALCORE0053 = "XENTRY.ASAM3DGALCORE.0053";
    public static final String ASAM3DGALCORE0054 = "XENTRY.ASAM3DGALCORE.0054";
    public static final String ASAM3DGALCORE0055 = "XENTRY.ASAM3DGALCORE.0055";
    public static final String ASAM3DGALCORE0056 = "XENTRY.ASAM3DGALCORE.0056";
    public static final String ASAM3DGALCORE0057 = "XENTRY.ASAM3DGALCORE.0057";
    public static final String ASAM3DGALCORE0058 = "XENTRY.ASAM3DGALCORE.0058";
    public static final String ASAM3DGALCORE0059 = "XENTRY.ASAM3DGALCORE.0059";
    /**
     * No constant exists for 0060; the list goes from 0059 to 0061, and 0065 is the highest number
     * defined here.
     */
    public static final String ASAM3DGALCORE0061 = "XENTRY.ASAM3DGALCORE.0061";
	public static final String  ASAM3DGALCORE0062 = "XENTRY.ASAM3DGALCORE.0062";
	public static final String  ASAM3DGALCORE0063 = "XENTRY.ASAM3DGALCORE.0063";
	public static final String  ASAM3DGALCORE0064 = "XENTRY.ASAM3DGALCORE.0064";
	public static final String  ASAM3DGALCORE0065 = "XENTRY.ASAM3DGALCORE.0065";

    private Asam3dGalCoreLogIDs() {
    	// this is a constants only class, forbid constructor explicitly
    }
}
