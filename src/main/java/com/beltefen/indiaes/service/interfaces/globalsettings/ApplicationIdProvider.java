package com.beltefen.indiaes.service.interfaces.globalsettings;

/**
 * The backend application ids (the ids of the network configurations, system.india.url.&lt;env&gt;.&lt;id&gt;), read
 * from the global settings keys system.india.appid.&lt;name&gt; when the kernel starts.
 */
public final class ApplicationIdProvider {

    private static final String KEY_PREFIX = "system.india.appid.";

    /**
     * Defaults used when no settings service is given. For example, licensing stays 3 unless
     * system.india.appid.licensing sets another value.
     */
    private static int oidcAppId = 1;
    private static int userInfoAppId = 2;
    private static int licensingAppId = 3;
    private static int tipsAppId = 4;
    private static int attachmentServiceAppId = 5;

    private ApplicationIdProvider() {
    }

    public static void initialize(GlobalSettingsService gss) {
        // Each read falls back to the current value, so calling initialize again with null keeps
        // the earlier values.
        oidcAppId = read(gss, "oidc", oidcAppId);
        userInfoAppId = read(gss, "userinfo", userInfoAppId);
        licensingAppId = read(gss, "licensing", licensingAppId);
        tipsAppId = read(gss, "tips", tipsAppId);
        attachmentServiceAppId = read(gss, "attachmentservice", attachmentServiceAppId);
    }

    private static int read(GlobalSettingsService gss, String name, int defaultValue) {
        // The key is the prefix plus the name, for example "system.india.appid.oidc".
        return gss == null ? defaultValue : gss.getIntValue(KEY_PREFIX + name, defaultValue);
    }

    public static int getOidcAppId() {
        return oidcAppId;
    }

    public static int getUserInfoAppId() {
        return userInfoAppId;
    }

    public static int getLicensingAppId() {
        return licensingAppId;
    }

    public static int getTipsAppId() {
        return tipsAppId;
    }

    public static int getAttachmentServiceAppId() {
        return attachmentServiceAppId;
    }
}
