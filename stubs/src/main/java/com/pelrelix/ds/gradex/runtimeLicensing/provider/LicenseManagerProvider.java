/* Stand-in for the licence manager (a licence server, not rebuilt): it holds no licence - no application id, no hardware id. */
package com.pelrelix.ds.gradex.runtimeLicensing.provider;

/** The licence manager's ids: none. */
public final class LicenseManagerProvider {

    private LicenseManagerProvider() {
    }

    /** The licensed application id: null (no licence). */
    public static Integer getIndiaAppId() {
        return null;
    }

    /** The hardware id the licence is bound to: empty (no licence). */
    public static String getLicenseHardwareId() {
        return "";
    }
}
