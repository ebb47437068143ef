package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.Res;

/**
 * Controls whether textIds are displayed, globally or per thread.
 */
public final class TextIdDisplay {

    /**
     * Volatile so a global change is seen by other threads without locking.
     */
    private static volatile boolean enabled;

    private static final ThreadLocal<Boolean> OVERRIDE = new ThreadLocal<Boolean>();

    private TextIdDisplay() {}

    /**
     * Should textIds be displayed on windows, dialogs, etc. ?
     */
    public static boolean isEnabled() {
        // A per-thread override, when set, wins over the global flag.
        final Boolean threadLocalOverride = OVERRIDE.get();
        if (threadLocalOverride != null) {
            return threadLocalOverride.booleanValue();
        }
        return enabled;
    }

    /**
     * Enable / disable textId display globally.
     */
    public static void setGlobalEnabled(boolean enabled) {
        TextIdDisplay.enabled = enabled;
        // The global flag is also pushed to Res, but thread overrides are not.
        Res.setShowID(enabled);
    }

    public static boolean isGlobalEnabled() {
        return enabled;
    }

    /**
     * Stays in effect for this thread until resetThreadLocalOverride is called, including on
     * pooled threads.
     */
    public static void setThreadLocalOverride(boolean enabled) {
        OVERRIDE.set(Boolean.valueOf(enabled));
    }

    public static void resetThreadLocalOverride() {
        OVERRIDE.remove();
    }

}
