/*
 * Holds the login core's log entry IDs as string constants. Each value is the prefix
 * XENTRY.LOGINCORE. followed by the four-digit number that ends the constant's name, for example
 * LOGINCORE0004 holds XENTRY.LOGINCORE.0004. The class is final and its only constructor is
 * private, so nothing instantiates or subclasses it and every constant is read statically.
 */
package com.belralix.xentry.logids;

/**
* Log entry IDs of the login core.
*/
public final class LoginCoreLogIDs{

  /**
   * As the only constructor and private, it can be called only from inside this class, which never
   * calls it.
   */
  private LoginCoreLogIDs() {
    // Suppress default constructor for non-instantiability
  }
  /**
   * Every constant here is a compile-time constant, so Java copies its value into each class that
   * references it. After a value is changed, those classes must be recompiled, or they keep
   * logging the old ID.
   */
  public static final String LOGINCORE0004 = "XENTRY.LOGINCORE.0004";

  public static final String LOGINCORE0005 = "XENTRY.LOGINCORE.0005";

  public static final String LOGINCORE0006 = "XENTRY.LOGINCORE.0006";

  public static final String LOGINCORE0007 = "XENTRY.LOGINCORE.0007";

  public static final String LOGINCORE0008 = "XENTRY.LOGINCORE.0008";

  public static final String LOGINCORE0009 = "XENTRY.LOGINCORE.0009";

  public static final String LOGINCORE0010 = "XENTRY.LOGINCORE.0010";

  public static final String LOGINCORE0011 = "XENTRY.LOGINCORE.0011";

  public static final String LOGINCORE0013 = "XENTRY.LOGINCORE.0013";

  public static final String LOGINCORE0014 = "XENTRY.LOGINCORE.0014";

  public static final String LOGINCORE0015 = "XENTRY.LOGINCORE.0015";

  public static final String LOGINCORE0016 = "XENTRY.LOGINCORE.0016";

  public static final String LOGINCORE0017 = "XENTRY.LOGINCORE.0017";

  public static final String LOGINCORE0018 = "XENTRY.LOGINCORE.0018";

  public static final String LOGINCORE0019 = "XENTRY.LOGINCORE.0019";

  public static final String LOGINCORE0020 = "XENTRY.LOGINCORE.0020";

  public static final String LOGINCORE0021 = "XENTRY.LOGINCORE.0021";

  public static final String LOGINCORE0022 = "XENTRY.LOGINCORE.0022";

  public static final String LOGINCORE0023 = "XENTRY.LOGINCORE.0023";

  public static final String LOGINCORE0024 = "XENTRY.LOGINCORE.0024";

  public static final String LOGINCORE0025 = "XENTRY.LOGINCORE.0025";

  public static final String LOGINCORE0026 = "XENTRY.LOGINCORE.0026";

  public static final String LOGINCORE0027 = "XENTRY.LOGINCORE.0027";

  public static final String LOGINCORE0028 = "XENTRY.LOGINCORE.0028";

  public static final String LOGINCORE0029 = "XENTRY.LOGINCORE.0029";

  public static final String LOGINCORE0030 = "XENTRY.LOGINCORE.0030";

  public static final String LOGINCORE0031 = "XENTRY.LOGINCORE.0031";

  public static final String LOGINCORE0032 = "XENTRY.LOGINCORE.0032";

  public static final String LOGINCORE0033 = "XENTRY.LOGINCORE.0033";

  public static final String LOGINCORE0034 = "XENTRY.LOGINCORE.0034";

  public static final String LOGINCORE0035 = "XENTRY.LOGINCORE.0035";

  public static final String LOGINCORE0036 = "XENTRY.LOGINCORE.0036";

  public static final String LOGINCORE0037 = "XENTRY.LOGINCORE.0037";

  public static final String LOGINCORE0038 = "XENTRY.LOGINCORE.0038";

  public static final String LOGINCORE0039 = "XENTRY.LOGINCORE.0039";

  public static final String LOGINCORE0040 = "XENTRY.LOGINCORE.0040";

  public static final String LOGINCORE0041 = "XENTRY.LOGINCORE.0041";

  /**
   * The numbering skips values here, as it does after 0011 and elsewhere, so a new ID cannot be
   * derived from its position or from the count of constants. Each value's digits should be kept
   * equal to the suffix of its constant's name.
   */
  public static final String LOGINCORE0046 = "XENTRY.LOGINCORE.0046";

  public static final String LOGINCORE0048 = "XENTRY.LOGINCORE.0048";

  public static final String LOGINCORE0052 = "XENTRY.LOGINCORE.0052";

    /**
     * Error while storing offline properties
     */
  public static final String LOGINCORE0053 = "XENTRY.LOGINCORE.0053";

    /**
     * Error while loading offline properties
     */
  public static final String LOGINCORE0054 = "XENTRY.LOGINCORE.0054";

    /**
     * Storage tampered - values not trusted!
     */
  public static final String LOGINCORE0055 = "XENTRY.LOGINCORE.0055";

    /**
     * SHA-256 not supported, offline login not available
     */
  public static final String LOGINCORE0056 = "XENTRY.LOGINCORE.0056";

  public static final String LOGINCORE0057 = "XENTRY.LOGINCORE.0057";

  public static final String LOGINCORE0058 = "XENTRY.LOGINCORE.0058";

  public static final String LOGINCORE0059 = "XENTRY.LOGINCORE.0059";

  public static final String LOGINCORE0060 = "XENTRY.LOGINCORE.0060";

  public static final String LOGINCORE0061 = "XENTRY.LOGINCORE.0061";

  public static final String LOGINCORE0062 = "XENTRY.LOGINCORE.0062";

  public static final String LOGINCORE0063 = "XENTRY.LOGINCORE.0063";

    /**
     * Trying offline authentication ...
     */
  public static final String LOGINCORE0064 = "XENTRY.LOGINCORE.0064";

    /**
     * Sucessfully authenticated offline
     */
  public static final String LOGINCORE0065 = "XENTRY.LOGINCORE.0065";

    /**
     * Offline auhtentication failed
     */
  public static final String LOGINCORE0066 = "XENTRY.LOGINCORE.0066";

  public static final String LOGINCORE0067 = "XENTRY.LOGINCORE.0067";

  public static final String LOGINCORE0068 = "XENTRY.LOGINCORE.0068";

  public static final String LOGINCORE0069 = "XENTRY.LOGINCORE.0069";

  public static final String LOGINCORE0070 = "XENTRY.LOGINCORE.0070";

  public static final String LOGINCORE0071 = "XENTRY.LOGINCORE.0071";

  public static final String LOGINCORE0072 = "XENTRY.LOGINCORE.0072";

  public static final String LOGINCORE0073 = "XENTRY.LOGINCORE.0073";

  public static final String LOGINCORE0074 = "XENTRY.LOGINCORE.0074";

  public static final String LOGINCORE0075 = "XENTRY.LOGINCORE.0075";

  public static final String LOGINCORE0076 = "XENTRY.LOGINCORE.0076";

  public static final String LOGINCORE0078 = "XENTRY.LOGINCORE.0078";

  public static final String LOGINCORE0079 = "XENTRY.LOGINCORE.0079";

  public static final String LOGINCORE0086 = "XENTRY.LOGINCORE.0086";

  public static final String LOGINCORE0087 = "XENTRY.LOGINCORE.0087";

  public static final String LOGINCORE0091 = "XENTRY.LOGINCORE.0091";

  public static final String LOGINCORE0093 = "XENTRY.LOGINCORE.0093";

  public static final String LOGINCORE0095 = "XENTRY.LOGINCORE.0095";

  public static final String LOGINCORE0096 = "XENTRY.LOGINCORE.0096";

  public static final String LOGINCORE0097 = "XENTRY.LOGINCORE.0097";

  public static final String LOGINCORE0098 = "XENTRY.LOGINCORE.0098";

  public static final String LOGINCORE0099 = "XENTRY.LOGINCORE.0099";

  public static final String LOGINCORE0100 = "XENTRY.LOGINCORE.0100";

  public static final String LOGINCORE0102 = "XENTRY.LOGINCORE.0102";

  public static final String LOGINCORE0103 = "XENTRY.LOGINCORE.0103";

  public static final String LOGINCORE0105 = "XENTRY.LOGINCORE.0105";

  public static final String LOGINCORE0106 = "XENTRY.LOGINCORE.0106";

  public static final String LOGINCORE0107 = "XENTRY.LOGINCORE.0107";

  public static final String LOGINCORE0108 = "XENTRY.LOGINCORE.0108";

  public static final String LOGINCORE0109 = "XENTRY.LOGINCORE.0109";

  public static final String LOGINCORE0110 = "XENTRY.LOGINCORE.0110";

  public static final String LOGINCORE0111 = "XENTRY.LOGINCORE.0111";

  public static final String LOGINCORE0112 = "XENTRY.LOGINCORE.0112";

  public static final String LOGINCORE0113 = "XENTRY.LOGINCORE.0113";

  public static final String LOGINCORE0114 = "XENTRY.LOGINCORE.0114";

  public static final String LOGINCORE0115 = "XENTRY.LOGINCORE.0115";

  public static final String LOGINCORE0116 = "XENTRY.LOGINCORE.0116";

    /**
     * Empty user credential for offline login
     */
  public static final String LOGINCORE0118 = "XENTRY.LOGINCORE.0118";

    /**
     * Empty user credentials for offline login rejected
     */
  public static final String LOGINCORE0119 = "XENTRY.LOGINCORE.0119";

}
