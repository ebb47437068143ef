package com.beltefen.indiaes.iframe.auth.cookies;

import com.beltefen.indiaes.iframe.auth.AuthenticationConstants;

import org.apache.http.cookie.Cookie;

/**
 * The cookie handler installed to use SiteMinder like cookies. A set of
 * SiteMinder specific cookies are automatically retrieved from their position
 * in the CookieStore, which has to be installed as a parameter.
 * 
 */
public class SiteMinderCookieHandler implements CookieHandler {
    public static final String SSO_SM_COOKIE = "SMSESSION";

    public static final String SSO_WAS_COOKIE1 = "LtpaToken";

    public static final String SSO_WAS_COOKIE2 = "LtpaToken2";

    private static final String DEFAULT_PATH = "/";

    /**
     * This is used only when the configuration gives no sso.cookie.domain value.
     */
    private static final String DEFAULT_DOMAIN = ".corp.example";

    private static final String[] DEFAULT_SSO_COOKIES = { SSO_SM_COOKIE,
        SSO_WAS_COOKIE1, SSO_WAS_COOKIE2 };

    private static final String[] DEFAULT_SSO_PATHS = { DEFAULT_PATH,
        DEFAULT_PATH, DEFAULT_PATH };

    private static final String[] DEFAULT_SSO_DOMAINS = { DEFAULT_DOMAIN,
        DEFAULT_DOMAIN, DEFAULT_DOMAIN };

    /**
     * These static fields are shared by all handlers and filled once on first use. The lazy
     * configure call is unsynchronized, so concurrent first calls may each run configure.
     */
    private static String[] handledCookies = null;

    private static String[] handledPaths = null;

    private static String[] handledDomainss = null;

    private CookieStore authCookiesRef;

    /**
     * The Constructor registers a CookieStore and retrieves all cookies to be
     * handled from the configuration, which will be prepared for usage (see
     * configure()).
     * 
     * @param cookieStore
     *            the CookieStore to use for storage and retrieval.
     */
    public SiteMinderCookieHandler(final CookieStore cookieStore) {
        this.authCookiesRef = cookieStore;
        if (handledCookies == null) {
            configure();
        }
    }

    /**
     * This method prepares the values read from the configuration and sets all
     * <code>String</code> arrays ready to be up and running.
     */
    private static void configure() {
        // The three arrays are matched by index, so the configuration must list as many paths and
        // domains as names, or getDomain or getPath will fail.
        handledCookies = AuthenticationConstants.getConfigSetting("sso.cookie.name",
            DEFAULT_SSO_COOKIES);
        handledPaths = AuthenticationConstants.getConfigSetting("sso.cookie.path",
            DEFAULT_SSO_PATHS);
        handledDomainss = AuthenticationConstants.getConfigSetting("sso.cookie.domain",
            DEFAULT_SSO_DOMAINS);
    }

    /**
     * Copies all cookies of the new CookieStore that apply to the given url
     * into the internally used CookieStore.
     * 
     * @param cookies
     *            The new CookieStore
     * @param url
     *            The url to select the cookies for
     */
    public void setSSOCookies(final CookieStore cookies, final String url) {
        // getAll throws IllegalArgumentException on a malformed URL, and the observer catches it.
        for (final Cookie c : cookies.getAll(url)) {
            // addCookie validates each cookie, so a cookie without a domain or path stops the copy
            // partway through.
            this.authCookiesRef.addCookie(c);
        }
    }

    /**
     * (non-JavaDoc) Retrieves all SSO cookies from the CookieStore.
     * 
     * @return all SSO cookies
     */
    public Cookie [] getSSOCookies(final String location) {
        // Extension pages never receive SSO cookies. This check comes before URL parsing, which
        // would otherwise reject the chrome-extension scheme.
        if (location != null && location.startsWith("chrome-extension://")) {
            return new Cookie[0];
        }

        return this.authCookiesRef.getAll(location);
    }

    /**
     * Tells if the SSO Cookie is present and valid.
     * 
     * @param location
     *            The new location to check transaction validity for.
     * 
     * @return True if the SSO Cookie is valid
     */
    public boolean isSSOValid(final String location) {
        final Cookie sessionCookie = this.authCookiesRef.get(SSO_SM_COOKIE, location);
        // Only the first configured logout pattern is compared, using exact string equality.
        final String[] logoutPatterns = AuthenticationConstants.getConfigSetting("auth.login.logout.pattern",
            new String[] {("LOGGEDOFF")});

        // A session cookie whose value equals the logout marker counts as logged out, even though
        // the cookie is still present.
        if ((sessionCookie != null) && !sessionCookie.getValue().equals(logoutPatterns[0])) {
            return true;
        }
        return false;
    }

    /**
     * This method returns the set domain for a cookie name found in the
     * handledCookies array.
     * 
     * @param cookieName
     *            the name of the cookie to query domain for
     * 
     * @return the domain found, null if the cookie to query the domain on does
     *         not exist.
     */
    public static String getDomain(final String cookieName) {
        if (handledCookies == null) {
            configure();
        }
        for (int i = 0; i < handledCookies.length; i++) {
            // Names are compared case-insensitively, and the first configured match wins.
            if (handledCookies[i].equalsIgnoreCase(cookieName)) {
                return handledDomainss[i];
            }
        }
        return null;
    }

    /**
     * This method returns the set path for a cookie name found in the
     * handledCookies array.
     * 
     * @param cookieName
     *            the name of the cookie to query path for
     * 
     * @return the path found, null if the cookie to query the path on does not
     *         exist.
     */
    public static String getPath(final String cookieName) {
        if (handledCookies == null) {
            configure();
        }
        for (int i = 0; i < handledCookies.length; i++) {
            if (handledCookies[i].equalsIgnoreCase(cookieName)) {
                return handledPaths[i];
            }
        }
        return null;
    }
}
