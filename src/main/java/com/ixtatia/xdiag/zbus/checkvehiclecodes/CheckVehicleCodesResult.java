package com.ixtatia.xdiag.zbus.checkvehiclecodes;

/**
 * Result of the backend's vehicle code check.
 */
public class CheckVehicleCodesResult {

    /** The diagnosis application the backend prefers for the vehicle. */
    public static class PreferredApp {

        private final String name;

        public PreferredApp(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Only the name. If the name is null, toString returns null.
            return name;
        }
    }
}
