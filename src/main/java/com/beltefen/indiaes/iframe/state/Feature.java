package com.beltefen.indiaes.iframe.state;

/**
 * Application features that can be permitted to start while the Application is in a special
 * state.<br>
 * Each feature has an id which is used to define the feature in the configuration.
 * 
 *
 */
public enum Feature {

    /** The DAS. */
    START_DAS("startDAS"),
    /** The TIPS. */
    START_TIPS("startTIPS"),
    /** The EWAnet. */
    START_EWANET("startEWAnet"),
    /** The applications ExitAction. */
    APPLICATION_EXIT("exitApplication"),
    /** The selection of a new vehicle context. */
    VEHICLE_CTX_CHANGE("changeVehicleCtx"),

    /**
     * The EPC.
     */
    START_EPC("startEPC"),

    /** The Settings. */
    CHANGE_SETTINGS("changeSettings"),

    /** The Vehicle Selection. */
    START_VEHICLE_SELECTION("vehicleSelection"),

    /** The Log File Upload. */
    START_LOGFILE_UPLOAD("startLogFileUpload"),

    /** The Software Update. */
    START_SOFTWARE_UPDATE("startSoftwareUpdate"),

    /** The Dynaschem. */
    START_DYNASCHEM("startDynaSchem");

    /**
     * The configuration id, not the constant name; toString and valueOfByName both use it, so
     * renaming a constant leaves configuration files working.
     */
    private final String name;

    private Feature(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the <code>Feature</code> for the given name.
     *
     * @param name
     *            The name of the Feature.
     * @return The Feature or <code>null</code> if the given name is not valid.
     */
    public static Feature valueOfByName(final String name) {
        // Returns null for unknown ids, which FeatureHolder relies on to skip them quietly.
        Feature result = null;

        for (int i = 0; i < values().length && result == null; i++) {
            // Ids are compared exactly: a configured value with surrounding spaces or other case
            // will not match and is dropped.
            if (values()[i].name.compareTo(name) == 0) {
                result = values()[i];
            }
        }

        return result;
    }
}
