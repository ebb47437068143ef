/* Stand-in for the licence activation client (a licence server, not rebuilt): it always refuses - no licence is
   activated, prepareLogin fails, nothing expires because nothing is licensed. */
package com.pelrelix.ds.gradex.security.login.helper;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.security.auth.login.LoginException;

/** Licence handling at login: refuses every licence. */
public class FlexActivationLoginHelper {

    /** Refused: there is no licence. */
    public String prepareLogin() throws LoginException {
        throw new LoginException("No licence: the licence server refuses");
    }

    public void loginSucceeded() throws LoginException {
        throw new LoginException("No licence: the licence server refuses");
    }

    /** No licence, so no expiry date. */
    public Date dateLicenseExpires() {
        return null;
    }

    public void requestLicense() {
        // refused: nothing is requested
    }

    public void manageLicence() {
        // refused: nothing to manage
    }

    public String getHardwareID() {
        return "";
    }

    public void checkForNotifications() {
        // no notifications
    }

    public String getCustomInfo() {
        return "";
    }

    public List<String> editions() {
        return Collections.emptyList();
    }
}
