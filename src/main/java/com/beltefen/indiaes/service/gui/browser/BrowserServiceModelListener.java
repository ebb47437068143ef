package com.beltefen.indiaes.service.gui.browser;

import org.apache.http.cookie.Cookie;

/**
 * Listener interface of the Browser Model
 */
public interface BrowserServiceModelListener
{
    /**
     * Trigger the navigation of the model
     */
    void navigate();


    /**
     * Update the cookies on model level
     * 
     * @param cookies cookies to set
     */
    void setCookies(Cookie[] cookies);


    /**
     * Get the cookies
     * @return cookies
     */
    Cookie[] getCookies();

    
    /**
     * Reset the cookies on model level
     */
    void resetCookies();
}
