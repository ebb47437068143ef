/*
 * Holds string constants that name log message identifiers. Each value is "GRADEX.SWGDLYBASE."
 * followed by the four-digit number in the constant's name. The class is final and has a private
 * constructor, so it is only a holder for constants. Identifiers 0064 and 0065 are the same
 * strings that MainUtilities.setSystemLookAndFeel passes to its logger, but that method writes
 * them as literals and does not use these constants. A change to a value here therefore does not
 * reach that method.
 */
package com.pelrelix.ds.gradex;

final public class SwingDeliveryBaseLogIDs {
    /**
     * The private constructor means the class can never be instantiated.
     */
    private SwingDeliveryBaseLogIDs() {}
    /**
     * Each field is a compile-time constant, so Java copies its value into any class that uses it.
     * If a value changes, code that uses it keeps the old string until that code is recompiled.
     */
    public static final String SWGDLYBASE0000 = "GRADEX.SWGDLYBASE.0000";
    /**
     * The name and the value share the same number, so the name alone shows which log identifier
     * is meant.
     */
    public static final String SWGDLYBASE0001 = "GRADEX.SWGDLYBASE.0001";

    public static final String SWGDLYBASE0002 = "GRADEX.SWGDLYBASE.0002";
    public static final String SWGDLYBASE0003 = "GRADEX.SWGDLYBASE.0003";
    public static final String SWGDLYBASE0004 = "GRADEX.SWGDLYBASE.0004";
    public static final String SWGDLYBASE0005 = "GRADEX.SWGDLYBASE.0005";
    public static final String SWGDLYBASE0006 = "GRADEX.SWGDLYBASE.0006";
    public static final String SWGDLYBASE0007 = "GRADEX.SWGDLYBASE.0007";
    public static final String SWGDLYBASE0008 = "GRADEX.SWGDLYBASE.0008";
    public static final String SWGDLYBASE0009 = "GRADEX.SWGDLYBASE.0009";
    public static final String SWGDLYBASE0010 = "GRADEX.SWGDLYBASE.0010";
    public static final String SWGDLYBASE0011 = "GRADEX.SWGDLYBASE.0011";
    public static final String SWGDLYBASE0012 = "GRADEX.SWGDLYBASE.0012";
    public static final String SWGDLYBASE0013 = "GRADEX.SWGDLYBASE.0013";
    public static final String SWGDLYBASE0014 = "GRADEX.SWGDLYBASE.0014";
    public static final String SWGDLYBASE0015 = "GRADEX.SWGDLYBASE.0015";
    public static final String SWGDLYBASE0016 = "GRADEX.SWGDLYBASE.0016";
    public static final String SWGDLYBASE0017 = "GRADEX.SWGDLYBASE.0017";
    public static final String SWGDLYBASE0018 = "GRADEX.SWGDLYBASE.0018";
    public static final String SWGDLYBASE0019 = "GRADEX.SWGDLYBASE.0019";
    public static final String SWGDLYBASE0020 = "GRADEX.SWGDLYBASE.0020";
    public static final String SWGDLYBASE0021 = "GRADEX.SWGDLYBASE.0021";
    public static final String SWGDLYBASE0022 = "GRADEX.SWGDLYBASE.0022";
    public static final String SWGDLYBASE0023 = "GRADEX.SWGDLYBASE.0023";
    public static final String SWGDLYBASE0024 = "GRADEX.SWGDLYBASE.0024";
    public static final String SWGDLYBASE0025 = "GRADEX.SWGDLYBASE.0025";
    public static final String SWGDLYBASE0026 = "GRADEX.SWGDLYBASE.0026";
    public static final String SWGDLYBASE0027 = "GRADEX.SWGDLYBASE.0027";
    public static final String SWGDLYBASE0028 = "GRADEX.SWGDLYBASE.0028";
    public static final String SWGDLYBASE0029 = "GRADEX.SWGDLYBASE.0029";
    public static final String SWGDLYBASE0030 = "GRADEX.SWGDLYBASE.0030";
    public static final String SWGDLYBASE0031 = "GRADEX.SWGDLYBASE.0031";
    public static final String SWGDLYBASE0032 = "GRADEX.SWGDLYBASE.0032";
    public static final String SWGDLYBASE0033 = "GRADEX.SWGDLYBASE.0033";
    public static final String SWGDLYBASE0034 = "GRADEX.SWGDLYBASE.0034";
    public static final String SWGDLYBASE0035 = "GRADEX.SWGDLYBASE.0035";
    public static final String SWGDLYBASE0036 = "GRADEX.SWGDLYBASE.0036";

    public static final String SWGDLYBASE0037 = "GRADEX.SWGDLYBASE.0037";
    public static final String SWGDLYBASE0038 = "GRADEX.SWGDLYBASE.0038";
    public static final String SWGDLYBASE0039 = "GRADEX.SWGDLYBASE.0039";
    public static final String SWGDLYBASE0040 = "GRADEX.SWGDLYBASE.0040";
    public static final String SWGDLYBASE0041 = "GRADEX.SWGDLYBASE.0041";
    public static final String SWGDLYBASE0042 = "GRADEX.SWGDLYBASE.0042";
    public static final String SWGDLYBASE0043 = "GRADEX.SWGDLYBASE.0043";
    public static final String SWGDLYBASE0044 = "GRADEX.SWGDLYBASE.0044";
    public static final String SWGDLYBASE0045 = "GRADEX.SWGDLYBASE.0045";
    public static final String SWGDLYBASE0046 = "GRADEX.SWGDLYBASE.0046";
    public static final String SWGDLYBASE0047 = "GRADEX.SWGDLYBASE.0047";
    public static final String SWGDLYBASE0048 = "GRADEX.SWGDLYBASE.0048";
    public static final String SWGDLYBASE0049 = "GRADEX.SWGDLYBASE.0049";
    public static final String SWGDLYBASE0050 = "GRADEX.SWGDLYBASE.0050";
    public static final String SWGDLYBASE0051 = "GRADEX.SWGDLYBASE.0051";
    public static final String SWGDLYBASE0052 = "GRADEX.SWGDLYBASE.0052";
    public static final String SWGDLYBASE0053 = "GRADEX.SWGDLYBASE.0053";
    public static final String SWGDLYBASE0054 = "GRADEX.SWGDLYBASE.0054";
    public static final String SWGDLYBASE0055 = "GRADEX.SWGDLYBASE.0055";
    public static final String SWGDLYBASE0056 = "GRADEX.SWGDLYBASE.0056";
    public static final String SWGDLYBASE0057 = "GRADEX.SWGDLYBASE.0057";
    public static final String SWGDLYBASE0058 = "GRADEX.SWGDLYBASE.0058";
    public static final String SWGDLYBASE0059 = "GRADEX.SWGDLYBASE.0059";
    public static final String SWGDLYBASE0060 = "GRADEX.SWGDLYBASE.0060";
    public static final String SWGDLYBASE0061 = "GRADEX.SWGDLYBASE.0061";
    public static final String SWGDLYBASE0062 = "GRADEX.SWGDLYBASE.0062";
    /**
     * The two entries that follow have documentation stating which MainUtilities method logs them.
     */
    public static final String SWGDLYBASE0063 = "GRADEX.SWGDLYBASE.0063";
    /**No parameters for Forcing use of Windows Classic look and feel in class MainUtilities method setSystemLookAndFeel()*/
    public static final String SWGDLYBASE0064 = "GRADEX.SWGDLYBASE.0064";
    /**No parameters for MainUtilities> Cannot set look and feel in class MainUtilities method setSystemLookAndFeel()*/
    public static final String SWGDLYBASE0065 = "GRADEX.SWGDLYBASE.0065";
    /**
     * Numbering continues in order after the two documented identifiers, one number per constant.
     */
    public static final String SWGDLYBASE0066 = "GRADEX.SWGDLYBASE.0066";
    public static final String SWGDLYBASE0067 = "GRADEX.SWGDLYBASE.0067";
    public static final String SWGDLYBASE0068 = "GRADEX.SWGDLYBASE.0068";
    public static final String SWGDLYBASE0069 = "GRADEX.SWGDLYBASE.0069";
    public static final String SWGDLYBASE0070 = "GRADEX.SWGDLYBASE.0070";
    public static final String SWGDLYBASE0071 = "GRADEX.SWGDLYBASE.0071";
    public static final String SWGDLYBASE0072 = "GRADEX.SWGDLYBASE.0072";
    public static final String SWGDLYBASE0073 = "GRADEX.SWGDLYBASE.0073";

    /**
     * The numbering goes from 0073 straight to 0075, and no constant holds the 0074 identifier.
     */
    public static final String SWGDLYBASE0075 = "GRADEX.SWGDLYBASE.0075";
    public static final String SWGDLYBASE0076 = "GRADEX.SWGDLYBASE.0076";
    public static final String SWGDLYBASE0077 = "GRADEX.SWGDLYBASE.0077";
    public static final String SWGDLYBASE0078 = "GRADEX.SWGDLYBASE.0078";
    public static final String SWGDLYBASE0079 = "GRADEX.SWGDLYBASE.0079";
    public static final String SWGDLYBASE0080 = "GRADEX.SWGDLYBASE.0080";
    public static final String SWGDLYBASE0081 = "GRADEX.SWGDLYBASE.0081";
    public static final String SWGDLYBASE0082 = "GRADEX.SWGDLYBASE.0082";
    public static final String SWGDLYBASE0083 = "GRADEX.SWGDLYBASE.0083";
    public static final String SWGDLYBASE0084 = "GRADEX.SWGDLYBASE.0084";
    public static final String SWGDLYBASE0085 = "GRADEX.SWGDLYBASE.0085";
    public static final String SWGDLYBASE0086 = "GRADEX.SWGDLYBASE.0086";
    public static final String SWGDLYBASE0087 = "GRADEX.SWGDLYBASE.0087";
    public static final String SWGDLYBASE0088 = "GRADEX.SWGDLYBASE.0088";
    public static final String SWGDLYBASE0089 = "GRADEX.SWGDLYBASE.0089";
    public static final String SWGDLYBASE0090 = "GRADEX.SWGDLYBASE.0090";
    public static final String SWGDLYBASE0091 = "GRADEX.SWGDLYBASE.0091";
    public static final String SWGDLYBASE0092 = "GRADEX.SWGDLYBASE.0092";
    public static final String SWGDLYBASE0093 = "GRADEX.SWGDLYBASE.0093";
    public static final String SWGDLYBASE0094 = "GRADEX.SWGDLYBASE.0094";
    public static final String SWGDLYBASE0095 = "GRADEX.SWGDLYBASE.0095";
    public static final String SWGDLYBASE0096 = "GRADEX.SWGDLYBASE.0096";
    public static final String SWGDLYBASE0097 = "GRADEX.SWGDLYBASE.0097";
    public static final String SWGDLYBASE0098 = "GRADEX.SWGDLYBASE.0098";
    public static final String SWGDLYBASE0099 = "GRADEX.SWGDLYBASE.0099";
    public static final String SWGDLYBASE0100 = "GRADEX.SWGDLYBASE.0100";
    public static final String SWGDLYBASE0101 = "GRADEX.SWGDLYBASE.0101";
    public static final String SWGDLYBASE0102 = "GRADEX.SWGDLYBASE.0102";
    public static final String SWGDLYBASE0103 = "GRADEX.SWGDLYBASE.0103";
    public static final String SWGDLYBASE0104 = "GRADEX.SWGDLYBASE.0104";
    public static final String SWGDLYBASE0105 = "GRADEX.SWGDLYBASE.0105";
    public static final String SWGDLYBASE0106 = "GRADEX.SWGDLYBASE.0106";
    /**
     * The numbering goes from 0106 to 0113, so identifiers 0107 through 0112 have no constant
     * here.
     */
    public static final String SWGDLYBASE0113 = "GRADEX.SWGDLYBASE.0113";
    public static final String SWGDLYBASE0114 = "GRADEX.SWGDLYBASE.0114";
    public static final String SWGDLYBASE0115 = "GRADEX.SWGDLYBASE.0115";
    /**
     * The numbering goes from 0115 to 0117, and no constant holds the 0116 identifier.
     */
    public static final String SWGDLYBASE0117 = "GRADEX.SWGDLYBASE.0117";
    public static final String SWGDLYBASE0118 = "GRADEX.SWGDLYBASE.0118";
    public static final String SWGDLYBASE0119 = "GRADEX.SWGDLYBASE.0119";
    public static final String SWGDLYBASE0120 = "GRADEX.SWGDLYBASE.0120";
    public static final String SWGDLYBASE0121 = "GRADEX.SWGDLYBASE.0121";
    public static final String SWGDLYBASE0122 = "GRADEX.SWGDLYBASE.0122";
    public static final String SWGDLYBASE0123 = "GRADEX.SWGDLYBASE.0123";
    public static final String SWGDLYBASE0124 = "GRADEX.SWGDLYBASE.0124";
    public static final String SWGDLYBASE0125 = "GRADEX.SWGDLYBASE.0125";
    public static final String SWGDLYBASE0126 = "GRADEX.SWGDLYBASE.0126";
    public static final String SWGDLYBASE0127 = "GRADEX.SWGDLYBASE.0127";
    public static final String SWGDLYBASE0128 = "GRADEX.SWGDLYBASE.0128";
    public static final String SWGDLYBASE0129 = "GRADEX.SWGDLYBASE.0129";
    public static final String SWGDLYBASE0130 = "GRADEX.SWGDLYBASE.0130";
    public static final String SWGDLYBASE0131 = "GRADEX.SWGDLYBASE.0131";
    public static final String SWGDLYBASE0132 = "GRADEX.SWGDLYBASE.0132";
    public static final String SWGDLYBASE0133 = "GRADEX.SWGDLYBASE.0133";
    public static final String SWGDLYBASE0134 = "GRADEX.SWGDLYBASE.0134";
    public static final String SWGDLYBASE0135 = "GRADEX.SWGDLYBASE.0135";
    public static final String SWGDLYBASE0136 = "GRADEX.SWGDLYBASE.0136";
    public static final String SWGDLYBASE0137 = "GRADEX.SWGDLYBASE.0137";
    public static final String SWGDLYBASE0138 = "GRADEX.SWGDLYBASE.0138";
    public static final String SWGDLYBASE0139 = "GRADEX.SWGDLYBASE.0139";
    public static final String SWGDLYBASE0140 = "GRADEX.SWGDLYBASE.0140";
    public static final String SWGDLYBASE0141 = "GRADEX.SWGDLYBASE.0141";
    public static final String SWGDLYBASE0142 = "GRADEX.SWGDLYBASE.0142";
    public static final String SWGDLYBASE0143 = "GRADEX.SWGDLYBASE.0143";
    public static final String SWGDLYBASE0144 = "GRADEX.SWGDLYBASE.0144";
    public static final String SWGDLYBASE0145 = "GRADEX.SWGDLYBASE.0145";
    public static final String SWGDLYBASE0146 = "GRADEX.SWGDLYBASE.0146";
    public static final String SWGDLYBASE0147 = "GRADEX.SWGDLYBASE.0147";
    public static final String SWGDLYBASE0148 = "GRADEX.SWGDLYBASE.0148";
    public static final String SWGDLYBASE0149 = "GRADEX.SWGDLYBASE.0149";
    public static final String SWGDLYBASE0150 = "GRADEX.SWGDLYBASE.0150";
    public static final String SWGDLYBASE0151 = "GRADEX.SWGDLYBASE.0151";
    public static final String SWGDLYBASE0152 = "GRADEX.SWGDLYBASE.0152";
    public static final String SWGDLYBASE0153 = "GRADEX.SWGDLYBASE.0153";
    public static final String SWGDLYBASE0154 = "GRADEX.SWGDLYBASE.0154";
    public static final String SWGDLYBASE0155 = "GRADEX.SWGDLYBASE.0155";
    public static final String SWGDLYBASE0156 = "GRADEX.SWGDLYBASE.0156";
    public static final String SWGDLYBASE0157 = "GRADEX.SWGDLYBASE.0157";
    public static final String SWGDLYBASE0158 = "GRADEX.SWGDLYBASE.0158";
    public static final String SWGDLYBASE0159 = "GRADEX.SWGDLYBASE.0159";
    public static final String SWGDLYBASE0160 = "GRADEX.SWGDLYBASE.0160";
    public static final String SWGDLYBASE0161 = "GRADEX.SWGDLYBASE.0161";
    public static final String SWGDLYBASE0162 = "GRADEX.SWGDLYBASE.0162";
    public static final String SWGDLYBASE0163 = "GRADEX.SWGDLYBASE.0163";
    public static final String SWGDLYBASE0164 = "GRADEX.SWGDLYBASE.0164";
    public static final String SWGDLYBASE0165 = "GRADEX.SWGDLYBASE.0165";
    public static final String SWGDLYBASE0166 = "GRADEX.SWGDLYBASE.0166";
    /**
     * 0167 is the highest number defined, and every number in the class appears only once, so each
     * identifier string belongs to exactly one constant.
     */
    public static final String SWGDLYBASE0167 = "GRADEX.SWGDLYBASE.0167";
}
