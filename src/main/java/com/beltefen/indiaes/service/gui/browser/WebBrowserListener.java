package com.beltefen.indiaes.service.gui.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;

import java.awt.Dimension;

/**
 * Interface of a web browser listener. It implements object that must be notified concerning events occurred within a
 * browser component.
 */
public interface WebBrowserListener
{
    /**
     * Called before a new navigation inside the frame starts.
     * 
     * @param url new URL
     * @param frame target frame
     * @return true if navigation is allowed, false otherwise
     */
    boolean beforeNavigate(String url, String frame);


    /**
     * Called when the Document is completely loaded in the browser.
     * 
     * @param originalUrl original url before any redirection. For JxBrowser only. 
     *                    Note that this is an url request and not a browser HTTPRequest object.
     */
    void documentComplete(String originalUrl);


    /**
     * Indicates whether an Authentication pane for proxy or web has been created or not.
     * 
     * @param reason reason for Authentication
     * @param status true if credential found and pane created otherwise false
     */
    void authenticationEvent(String reason, boolean status);


    /**
     * Opening of a new browser window in response to user action within an open browser window.
     * 
     * @param parameters passed over to launcher for creation of a popup browser window
     * @param browser current browser instance
     * @return new the resulting new browser instance
     */
    WebBrowserComponent openingNewWindow(Browser browser, OpenPopupCallback.Params parameters);


    /**
     * Changes the current size of the Browser Window.
     * 
     * @param size new size of the current browser window
     * @return Dimension {@link Dimension} The size of the current browser window
     */
    Dimension windowSizeRequest(Dimension size);


    /**
     * Closes the Browser Window.
     */
    boolean closingWindow();


    /**
     * Updates the title of the current browser window.
     */
    void titleChanged(String url);


    /**
     * Notifies the Browser Host that a navigation error occurred while the Browser Window was attempting to navigate to
     * a specific Content Location.
     * 
     * @param originalUrl original URL for which navigation must be attempted
     * @param frame target frame
     * @param errorCode erroneous navigation status code
     * @return true navigation is handled, false otherwise
     */
    boolean navigationErrorOccured(String originalUrl, String frame, int errorCode);


    /**
     * Whenever the content of a page tries to create a JavaScript popup window.
     * 
     * @param url current url page
     * @param targetUrl target url where popup opening
     * @return <code>true</code> if the JavaScript popup window should be created, <code>false</code> otherwise
     */
    boolean popupCreation(String url, String targetUrl);
}
