package com.ixtatia.diagnosisplatform;

/**
 * Facts about the host platform.
 */
public final class PlatformAPI {

    private PlatformAPI() {
    }

    /** The operating system name of the host, or the default when it is unknown. */
    public static String getPlatformName(String defaultName) {
        String os = System.getProperty("os.name");
        return os == null || os.isEmpty() ? defaultName : os;
    }
}
