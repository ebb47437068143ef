package com.beltefen.xentry;

/**
 * XentryGUIManager for plugin level. The XentryGUIManager stores the current
 * manager instance.
 */
public final class XentryGUIManager {

    /**
     * The Xentry Gui Manager instance.
     */
    private static IXentryGUIManager managerImpl;

    /**
     * Get the current manager instance.
     * @return the current manager instance.
     */
    public static IXentryGUIManager getInstance() {
        // Returns null until setInstance is called and again after dispose.
        return managerImpl;
    }

    /**
     * Set the current manager instance.
     * @param xentryGUIManager The current manager instance.
     */
    public static void setInstance(final IXentryGUIManager xentryGUIManager) {
        // Replaces any earlier instance without disposing it; the field is not volatile, so
        // cross-thread visibility is not guaranteed.
        managerImpl = xentryGUIManager;
    }

    /**
     * Dispose the current manager instance.
     */
    public static void dispose() {
        // After this, getInstance returns null until a new instance is set.
        managerImpl = null;
    }

}
