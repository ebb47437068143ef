package com.beltefen.indiaes.service.interfaces.globalsettings;

/**
 * Holds the global settings the logo is taken from; set when the kernel starts.
 */
public final class XentryLogoProvider {

    private static GlobalSettingsService settings;

    private XentryLogoProvider() {
    }

    /**
     * Replaces the held settings. A later call overrides an earlier one.
     */
    public static void initialize(GlobalSettingsService gss) {
        settings = gss;
    }
}
