package com.ixtatia.diagnosisplatform;

/**
 * Facts about the host platform.
 */
public final class PlatformAPI {

    private PlatformAPI() {
    }

    /**
     * The name of the diagnosis platform (the hardware type, e.g. "compact3", as the JVM property
     * diagnosisplatform.name gives it), else the operating system name of the host, or the default
     * when it is unknown.
     */
    public static String getPlatformName(String defaultName) {
        // diagnosisplatform.name wins over os.name. If it is set but empty, os.name is not
        // consulted and the default is returned.
        String os = System.getProperty("diagnosisplatform.name", System.getProperty("os.name"));
        return os == null || os.isEmpty() ? defaultName : os;
    }
}
