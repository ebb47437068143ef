package com.beltefen.indiaes.service.gui.browser;

import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;

import org.apache.http.cookie.Cookie;

/**
 * Interface of a web browser component.
 */
public interface WebBrowserInterface
{
    /**
     * get the current Browser Instance
     * 
     * @return Browser Component
     */
    WebBrowserComponent getBrowserInstance();


    /**
     * Get all cookies.
     * 
     * @return all cookies
     */
    public Cookie[] getCookies();


    /**
     * Get cookies for the specified location.
     * 
     * @param location url to get cookies for. See {@link WebBrowserComponent}
     * @return array of Cookie objects
     */
    public Cookie[] getCookies(String location);


    /**
     * Set cookies for the specified location.
     * 
     * @param location url where cookies would be set. See {@link WebBrowserComponent}
     * @param cookies array of Cookie objects to be set
     */
    void setCookies(String location, Cookie[] cookies);


    /**
     * Browse to the specified location.
     * 
     * @param url the URL to be loaded
     * @param httpRequest browser service Request
     * @param proxyInfo proxy config settings info
     */
    void navigate(String url, HTTPRequest httpRequest, ProxyConfig proxyInfo);


    /**
     * Close browser instance
     */
    void close();


    /**
     * is main presentation.
     * 
     * @return true or false
     */
    boolean isMainPresentation();


    /**
     * get window ID.
     * 
     * @return the id of the current frame
     */
    int getWindowId();


    /**
     * Indicates whether the web browser instance component is disposed or not.
     * 
     * @return true or false
     */
    boolean isDisposed();


    /**
     * Executes logout in the case of MFA Authentication.
     */
    public void logout();


    /**
     * Returns the current URL of the browser.
     */
    public String getUrl();


    /**
     * Returns the last browser service HTTP request.
     * 
     * @return the last browser service HTTP request.
     */
    HTTPRequest getLastHTTPRequest();

}
