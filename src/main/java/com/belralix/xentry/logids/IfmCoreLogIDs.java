/*
 * Holds the string identifiers that the integration frame core passes as the first argument to its
 * logger calls. Each is the prefix "XENTRY.IFMCORE." followed by a four-digit number, and the
 * constant name repeats that number. The class keeps no state and has no methods; callers read the
 * constants directly. DataVersionLoader, for example, logs IFMCORE0112 when the settings service
 * lookup throws ServiceNotFoundException, and IFMCORE0117 when the release month or year comes
 * back as -1. Two further constants hold reserved-range strings ending in "01X" and "02X" rather
 * than four digits, so code that splits or parses these IDs must not assume a numeric suffix.
 */
package com.belralix.xentry.logids;

/**
 * Log IDs of the integration frame core.
 */
public final class IfmCoreLogIDs {

    /**
     * Each value is a compile-time constant string, so Java inlines it into every class that reads
     * it; a changed value here reaches a caller only after that caller is recompiled too.
     */
    public static final String IFMCORE0000 = "XENTRY.IFMCORE.0000";

    public static final String IFMCORE0001 = "XENTRY.IFMCORE.0001";

    public static final String IFMCORE0002 = "XENTRY.IFMCORE.0002";

    public static final String IFMCORE0003 = "XENTRY.IFMCORE.0003";

    public static final String IFMCORE0004 = "XENTRY.IFMCORE.0004";

    public static final String IFMCORE0005 = "XENTRY.IFMCORE.0005";

    public static final String IFMCORE0006 = "XENTRY.IFMCORE.0006";

    public static final String IFMCORE0007 = "XENTRY.IFMCORE.0007";

    public static final String IFMCORE0008 = "XENTRY.IFMCORE.0008";

    public static final String IFMCORE0009 = "XENTRY.IFMCORE.0009";

    public static final String IFMCORE0010 = "XENTRY.IFMCORE.0010";

    /**
     * The numbering is not contiguous: no constant holds 0011, and other numbers such as 0043,
     * 0044, 0081 and 0129 are skipped as well. Confirm that a number has a constant before relying
     * on it, and keep each new name's digits equal to its value's digits.
     */
    public static final String IFMCORE0012 = "XENTRY.IFMCORE.0012";

    public static final String IFMCORE0013 = "XENTRY.IFMCORE.0013";

    public static final String IFMCORE0014 = "XENTRY.IFMCORE.0014";

    public static final String IFMCORE0015 = "XENTRY.IFMCORE.0015";

    public static final String IFMCORE0016 = "XENTRY.IFMCORE.0016";

    public static final String IFMCORE0017 = "XENTRY.IFMCORE.0017";

    public static final String IFMCORE0018 = "XENTRY.IFMCORE.0018";

    public static final String IFMCORE0019 = "XENTRY.IFMCORE.0019";

    public static final String IFMCORE0020 = "XENTRY.IFMCORE.0020";

    public static final String IFMCORE0021 = "XENTRY.IFMCORE.0021";

    public static final String IFMCORE0022 = "XENTRY.IFMCORE.0022";

    public static final String IFMCORE0023 = "XENTRY.IFMCORE.0023";

    public static final String IFMCORE0024 = "XENTRY.IFMCORE.0024";

    public static final String IFMCORE0025 = "XENTRY.IFMCORE.0025";

    public static final String IFMCORE0026 = "XENTRY.IFMCORE.0026";

    public static final String IFMCORE0027 = "XENTRY.IFMCORE.0027";

    public static final String IFMCORE0028 = "XENTRY.IFMCORE.0028";

    public static final String IFMCORE0029 = "XENTRY.IFMCORE.0029";

    public static final String IFMCORE0030 = "XENTRY.IFMCORE.0030";

    public static final String IFMCORE0031 = "XENTRY.IFMCORE.0031";

    public static final String IFMCORE0032 = "XENTRY.IFMCORE.0032";

    public static final String IFMCORE0033 = "XENTRY.IFMCORE.0033";

    public static final String IFMCORE0034 = "XENTRY.IFMCORE.0034";

    public static final String IFMCORE0035 = "XENTRY.IFMCORE.0035";

    public static final String IFMCORE0036 = "XENTRY.IFMCORE.0036";

    public static final String IFMCORE0037 = "XENTRY.IFMCORE.0037";

    public static final String IFMCORE0038 = "XENTRY.IFMCORE.0038";

    public static final String IFMCORE0039 = "XENTRY.IFMCORE.0039";

    public static final String IFMCORE0040 = "XENTRY.IFMCORE.0040";

    public static final String IFMCORE0041 = "XENTRY.IFMCORE.0041";

    public static final String IFMCORE0042 = "XENTRY.IFMCORE.0042";

    public static final String IFMCORE0045 = "XENTRY.IFMCORE.0045";

    public static final String IFMCORE0046 = "XENTRY.IFMCORE.0046";

    public static final String IFMCORE0049 = "XENTRY.IFMCORE.0049";

    public static final String IFMCORE0050 = "XENTRY.IFMCORE.0050";

    public static final String IFMCORE0051 = "XENTRY.IFMCORE.0051";

    public static final String IFMCORE0052 = "XENTRY.IFMCORE.0052";

    public static final String IFMCORE0053 = "XENTRY.IFMCORE.0053";

    public static final String IFMCORE0054 = "XENTRY.IFMCORE.0054";

    public static final String IFMCORE0055 = "XENTRY.IFMCORE.0055";

    public static final String IFMCORE0056 = "XENTRY.IFMCORE.0056";

    public static final String IFMCORE0057 = "XENTRY.IFMCORE.0057";

    public static final String IFMCORE0058 = "XENTRY.IFMCORE.0058";

    public static final String IFMCORE0059 = "XENTRY.IFMCORE.0059";

    public static final String IFMCORE0060 = "XENTRY.IFMCORE.0060";

    public static final String IFMCORE0061 = "XENTRY.IFMCORE.0061";

    public static final String IFMCORE0062 = "XENTRY.IFMCORE.0062";

    public static final String IFMCORE0063 = "XENTRY.IFMCORE.0063";

    public static final String IFMCORE0064 = "XENTRY.IFMCORE.0064";

    public static final String IFMCORE0065 = "XENTRY.IFMCORE.0065";

    public static final String IFMCORE0066 = "XENTRY.IFMCORE.0066";

    public static final String IFMCORE0067 = "XENTRY.IFMCORE.0067";

    public static final String IFMCORE0068 = "XENTRY.IFMCORE.0068";

    public static final String IFMCORE0069 = "XENTRY.IFMCORE.0069";

    public static final String IFMCORE0070 = "XENTRY.IFMCORE.0070";

    public static final String IFMCORE0071 = "XENTRY.IFMCORE.0071";

    public static final String IFMCORE0072 = "XENTRY.IFMCORE.0072";

    public static final String IFMCORE0073 = "XENTRY.IFMCORE.0073";

    public static final String IFMCORE0074 = "XENTRY.IFMCORE.0074";

    public static final String IFMCORE0075 = "XENTRY.IFMCORE.0075";

    public static final String IFMCORE0076 = "XENTRY.IFMCORE.0076";

    public static final String IFMCORE0077 = "XENTRY.IFMCORE.0077";

    public static final String IFMCORE0078 = "XENTRY.IFMCORE.0078";

    public static final String IFMCORE0079 = "XENTRY.IFMCORE.0079";

    public static final String IFMCORE0080 = "XENTRY.IFMCORE.0080";

    public static final String IFMCORE0082 = "XENTRY.IFMCORE.0082";

    public static final String IFMCORE0083 = "XENTRY.IFMCORE.0083";

    public static final String IFMCORE0084 = "XENTRY.IFMCORE.0084";

    public static final String IFMCORE0085 = "XENTRY.IFMCORE.0085";

    public static final String IFMCORE0086 = "XENTRY.IFMCORE.0086";

    public static final String IFMCORE0088 = "XENTRY.IFMCORE.0088";

    public static final String IFMCORE0089 = "XENTRY.IFMCORE.0089";

    public static final String IFMCORE0093 = "XENTRY.IFMCORE.0093";

    public static final String IFMCORE0094 = "XENTRY.IFMCORE.0094";

    public static final String IFMCORE0095 = "XENTRY.IFMCORE.0095";

    public static final String IFMCORE0096 = "XENTRY.IFMCORE.0096";

    public static final String IFMCORE0097 = "XENTRY.IFMCORE.0097";

    public static final String IFMCORE0098 = "XENTRY.IFMCORE.0098";

    public static final String IFMCORE0099 = "XENTRY.IFMCORE.0099";

    public static final String IFMCORE0100 = "XENTRY.IFMCORE.0100";

    public static final String IFMCORE0101 = "XENTRY.IFMCORE.0101";

    public static final String IFMCORE0102 = "XENTRY.IFMCORE.0102";

    public static final String IFMCORE0103 = "XENTRY.IFMCORE.0103";

    public static final String IFMCORE0104 = "XENTRY.IFMCORE.0104";

    public static final String IFMCORE0105 = "XENTRY.IFMCORE.0105";

    public static final String IFMCORE0106 = "XENTRY.IFMCORE.0106";

    public static final String IFMCORE0107 = "XENTRY.IFMCORE.0107";

    public static final String IFMCORE0108 = "XENTRY.IFMCORE.0108";

    public static final String IFMCORE0109 = "XENTRY.IFMCORE.0109";

    public static final String IFMCORE0110 = "XENTRY.IFMCORE.0110";

    public static final String IFMCORE0111 = "XENTRY.IFMCORE.0111";

    /**
     * Event name: Failed to obtain version information due to missing service.
     */
    public static final String IFMCORE0112 = "XENTRY.IFMCORE.0112";

    public static final String IFMCORE0113 = "XENTRY.IFMCORE.0113";

    public static final String IFMCORE0114 = "XENTRY.IFMCORE.0114";

    public static final String IFMCORE0115 = "XENTRY.IFMCORE.0115";

    public static final String IFMCORE0116 = "XENTRY.IFMCORE.0116";

    /**
     * Event name: Failed to obtain version information. SDVersionAPI returned
     * error code from getReleaseMonth or getReleaseYear.
     */
    public static final String IFMCORE0117 = "XENTRY.IFMCORE.0117";

    public static final String IFMCORE0118 = "XENTRY.IFMCORE.0118";

    public static final String IFMCORE0119 = "XENTRY.IFMCORE.0119";

    public static final String IFMCORE0120 = "XENTRY.IFMCORE.0120";

    public static final String IFMCORE0121 = "XENTRY.IFMCORE.0121";

    public static final String IFMCORE0122 = "XENTRY.IFMCORE.0122";

    public static final String IFMCORE0123 = "XENTRY.IFMCORE.0123";

    public static final String IFMCORE0124 = "XENTRY.IFMCORE.0124";

    public static final String IFMCORE0125 = "XENTRY.IFMCORE.0125";

    public static final String IFMCORE0126 = "XENTRY.IFMCORE.0126";

    public static final String IFMCORE0127 = "XENTRY.IFMCORE.0127";

    public static final String IFMCORE0128 = "XENTRY.IFMCORE.0128";

    public static final String IFMCORE0130 = "XENTRY.IFMCORE.0130";

    public static final String IFMCORE0131 = "XENTRY.IFMCORE.0131";

    public static final String IFMCORE0132 = "XENTRY.IFMCORE.0132";

    public static final String IFMCORE0133 = "XENTRY.IFMCORE.0133";

    public static final String IFMCORE0134 = "XENTRY.IFMCORE.0134";

    public static final String IFMCORE0135 = "XENTRY.IFMCORE.0135";

    public static final String IFMCORE0136 = "XENTRY.IFMCORE.0136";

    public static final String IFMCORE0137 = "XENTRY.IFMCORE.0137";

    public static final String IFMCORE0138 = "XENTRY.IFMCORE.0138";

    public static final String IFMCORE0139 = "XENTRY.IFMCORE.0139";

    public static final String IFMCORE0140 = "XENTRY.IFMCORE.0140";

    public static final String IFMCORE0141 = "XENTRY.IFMCORE.0141";

    public static final String IFMCORE0142 = "XENTRY.IFMCORE.0142";

    public static final String IFMCORE0143 = "XENTRY.IFMCORE.0143";

    public static final String IFMCORE0144 = "XENTRY.IFMCORE.0144";

    public static final String IFMCORE0145 = "XENTRY.IFMCORE.0145";

    public static final String IFMCORE0146 = "XENTRY.IFMCORE.0146";

    public static final String IFMCORE0147 = "XENTRY.IFMCORE.0147";

    public static final String IFMCORE0148 = "XENTRY.IFMCORE.0148";

    public static final String IFMCORE0149 = "XENTRY.IFMCORE.0149";

    public static final String IFMCORE0150 = "XENTRY.IFMCORE.0150";

    public static final String IFMCORE0151 = "XENTRY.IFMCORE.0151";

    public static final String IFMCORE0152 = "XENTRY.IFMCORE.0152";

    public static final String IFMCORE0153 = "XENTRY.IFMCORE.0153";

    public static final String IFMCORE0154 = "XENTRY.IFMCORE.0154";

    public static final String IFMCORE0155 = "XENTRY.IFMCORE.0155";

    public static final String IFMCORE0156 = "XENTRY.IFMCORE.0156";

    public static final String IFMCORE0157 = "XENTRY.IFMCORE.0157";

    public static final String IFMCORE0158 = "XENTRY.IFMCORE.0158";

    public static final String IFMCORE0159 = "XENTRY.IFMCORE.0159";

    public static final String IFMCORE0160 = "XENTRY.IFMCORE.0160";

    public static final String IFMCORE0161 = "XENTRY.IFMCORE.0161";

    public static final String IFMCORE0162 = "XENTRY.IFMCORE.0162";

    public static final String IFMCORE0163 = "XENTRY.IFMCORE.0163";

    public static final String IFMCORE0164 = "XENTRY.IFMCORE.0164";

    public static final String IFMCORE0165 = "XENTRY.IFMCORE.0165";

    public static final String IFMCORE0166 = "XENTRY.IFMCORE.0166";

    public static final String IFMCORE0167 = "XENTRY.IFMCORE.0167";

    public static final String IFMCORE0168 = "XENTRY.IFMCORE.0168";

    /**
     * IFMCORE0169 has the highest four-digit number here; the reserved-range strings that follow
     * do not continue this numeric sequence.
     */
    public static final String IFMCORE0169 = "XENTRY.IFMCORE.0169";

    /**
     * Reserved range for log IDs of new service implementations.
     */
    public static final String XENTRYIFMCORE_01X = "XENTRY.IFMCORE.01X";

    /**
     * Reserved range for log IDs of new plugin implementations.
     */
    public static final String XENTRYIFMCORE_02X = "XENTRY.IFMCORE.02X";

    /**
     * private constructor for log ID declarations as the class only holds
     * constants and is not supposed to be instantiated.
     */
    private IfmCoreLogIDs() {
    }
}
