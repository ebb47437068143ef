package com.beltefen.indiaes.iframe.auth.cookies;

import org.apache.http.cookie.Cookie;

/**
 * This interface is a connector between a specific cookie implementation and
 * the IntegrationFrame.
 * 
 */
public interface CookieHandler {

    /**
     * Sets the given cookie store on the IFM's specific cookie store.
     * 
     * @param cookies
     *            The CookieStore to set.
     * @param url
     *            The url the store will actually be set for.
     */
    public void setSSOCookies(CookieStore cookies, String url);

    /**
     * This function retrieves the cookies from the CookieStore to use them
     * for communication with the IES.
     * 
     * @return Cookie[] all cookies
     */
    public Cookie[] getSSOCookies(String location);

    /**
     * This function tells us if a user is authenticated by looking into the
     * cookies.
     * 
     * @param location The new location to check transaction validity for.
     * 
     * @return True if the SSO cookie is valid.
     */
    public boolean isSSOValid(String location);
}
