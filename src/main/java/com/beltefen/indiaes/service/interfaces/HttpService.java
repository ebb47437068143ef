package com.beltefen.indiaes.service.interfaces;

import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;

import org.apache.http.cookie.Cookie;

/**
 * A service that talks HTTP (browser, HTTP client, login) and shares its cookies with the authentication manager.
 */
public interface HttpService {

    void addLocationListener(LocationModificationListener listener);

    void removeLocationListener(LocationModificationListener listener);

    /**
     * The cookies this service holds for the url, in the same array form that setCookie takes
     * back.
     */
    Cookie[] getCookies(String url);

    /**
     * Takes all cookies for the url as one array.
     */
    void setCookie(String url, Cookie[] cookies);

    void resetCookies();

    /** True if this service performs the login itself. */
    boolean performsLogin();
}
