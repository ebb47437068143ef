package com.beltefen.indiaes.service.interfaces.globalsettings;

/**
 * Holds the global settings the environment-data grouping is taken from; set when the kernel starts.
 */
public final class EnvDataGroupingTypeProvider {

    private static GlobalSettingsService settings;

    private EnvDataGroupingTypeProvider() {
    }

    /**
     * Replaces the held settings. Null is stored as given.
     */
    public static void initialize(GlobalSettingsService gss) {
        settings = gss;
    }
}
