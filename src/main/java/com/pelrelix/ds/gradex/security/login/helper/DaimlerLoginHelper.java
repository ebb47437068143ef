/*
 * Login helper that hands each overridden licensing hook to the flex-activation parent only when
 * the FuSoKo system property reads "yes". Otherwise login uses a fixed configuration name, and the
 * hooks do nothing or return null, an empty string or an empty list. The property is read again on
 * every call, so changing it at runtime switches behaviour for later calls.
 */
package com.pelrelix.ds.gradex.security.login.helper;

import com.pelrelix.ds.gradex.util.ProductUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.security.auth.login.LoginException;

/**
 * Special login configuration. The regular license handling is only used
 * when the "FuSoKo" system property is set to "yes".
 */
public class DaimlerLoginHelper extends FlexActivationLoginHelper {

    private static final String DAIMLER_LOGIN_CONFIGURATION = "DAIMLER";
    private static final String FUSOKO_DEVELOPMENT = "FuSoKo";


    /**
     * Lower-cases the value before comparing, so "YES" or "Yes" enable it, while an unset
     * property, "y" or "true" leave it off.
     */
    private static final boolean isFuSoKoDevelopment ()
     {
        String FuSoKo = System.getProperty(FUSOKO_DEVELOPMENT);
        if(FuSoKo != null && "yes".equals(FuSoKo.toLowerCase())){
           return true;
        }

        return false;
    }

    @Override
    public String prepareLogin() throws LoginException {
        ProductUtils.getLicensedProductName();
        if (isFuSoKoDevelopment() )
            return super.prepareLogin();
        // Returns the fixed configuration name instead of the parent's result.
        return DAIMLER_LOGIN_CONFIGURATION;
    }

    @Override
    public void loginSucceeded() throws LoginException {
        if (isFuSoKoDevelopment() )
             super.loginSucceeded();
    }

    @Override
    public Date dateLicenseExpires() {
        if (isFuSoKoDevelopment() )
            return super.dateLicenseExpires();

        return null;
    }

    @Override
    public void requestLicense() {
        if (isFuSoKoDevelopment() )
            super.requestLicense();
    }

    @Override
    public void manageLicence() {
        if (isFuSoKoDevelopment() )
            super.manageLicence();
    }

    @Override
    public String getHardwareID() {
        if (isFuSoKoDevelopment() )
            return super.getHardwareID();
        return "";
    }

    @Override
    public void checkForNotifications() {
        if (isFuSoKoDevelopment() )
            super.checkForNotifications();
    }

    @Override
    public String getCustomInfo() {
        if (isFuSoKoDevelopment() )
            return super.getCustomInfo();
        return "";
    }

    @Override
    public List<String> editions() {
        if (isFuSoKoDevelopment() )
            return super.editions();
        // Collections.emptyList is immutable, so callers cannot add editions to it.
        return Collections.emptyList();
    }

}
