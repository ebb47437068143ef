/*
 * Implements every WebBrowserListener callback with neutral defaults, so subclasses override only
 * the events they care about. By default navigation and window closing are allowed, errors and
 * popups are declined, and no new window or size is returned.
 */
package com.beltefen.indiaes.service.gui.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;

import java.awt.Dimension;

/**
 * Adapter for Web browser.
 */
public class WebBrowserAdapter implements WebBrowserListener
{

    public WebBrowserAdapter()
    {
    }


    public boolean beforeNavigate(String currentTitle, String currentUrl)
    {
        // Returning true lets every navigation proceed unless overridden.
        return true;
    }


    public void documentComplete(String currentUrl)
    {
    }


    public WebBrowserComponent openingNewWindow(Browser browserWindow, OpenPopupCallback.Params parameters)
    {
        return null;
    }


    public Dimension windowSizeRequest(Dimension dimension)
    {
        return null;
    }


    public boolean closingWindow()
    {
        return true;
    }


    public void authenticationEvent(String url, boolean isAuthenticated)
    {
    }


    public void titleChanged(String title)
    {
    }


    public boolean navigationErrorOccured(String url, String errorMessage, int errorStatusCode)
    {
        // Returning false reports the error as not handled.
        return false;
    }


    public boolean popupCreation(String url, String targetUrl)
    {
        return false;
    }

}
