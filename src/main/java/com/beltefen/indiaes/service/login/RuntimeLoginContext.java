package com.beltefen.indiaes.service.login;

import com.pelrelix.ds.properties.PropertyManager;

/**
 * Only used for login controlling in Runtime.
 */
public class RuntimeLoginContext {

    private static final String STARTUP_FORCE_OFFLINE_PARAMETER = "forceOfflineLogin";
    private final boolean cancelAllowed;
    private final boolean externalLoginOfflineAllowed;

    public RuntimeLoginContext(boolean cancelAllowed, boolean externalLoginOfflineAllowed) {
        super();
        this.cancelAllowed = cancelAllowed;
        this.externalLoginOfflineAllowed = externalLoginOfflineAllowed;
    }

    /**
     * This method is used to hide the username / password fields on the UI.
     * This is necessary when we have token from external application to allow offline login.
     * In this case we can make clear to user that he is already logged in.
     * @return true if the password field should be hidden.
     */
    public boolean hidePasswordField() {
        // Tied directly to the external-offline flag; hiding the fields has no separate setting.
        return isExternalLoginOfflineAllowed();
    }

    public boolean isCancelAllowed() {
        return cancelAllowed;
    }

    public boolean isForcingOfflineLogin() {
        // Read from the property store on every call rather than fixed at construction, so it can
        // change between calls while the other two flags never do.
        return PropertyManager.getBooleanProperty(STARTUP_FORCE_OFFLINE_PARAMETER);
    }

    public boolean isExternalLoginOfflineAllowed() {
        return externalLoginOfflineAllowed;
    }
}
