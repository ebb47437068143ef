package com.beltefen.indiaes.service.interfaces.browser;

import com.beltefen.indiaes.iframe.XentryContext;
import com.beltefen.indiaes.service.interfaces.HttpService;
import com.beltefen.indiaes.service.interfaces.XentryService;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;

/**
 * The browser service: shows a url (optionally with a GET/POST request and a proxy) in the main window's browser
 * view, opens popups and shares cookies.
 */
public interface BrowserService extends XentryService, HttpService {

    /**
     * Started with a context and an argument like a plugin, though this type is not a
     * XentryPlugin.
     */
    void start(XentryContext context, Object argument) throws XentryServiceException;

    String getUrl();

    void setUrl(String url);

    HTTPRequest getHTTPRequest();

    void setHTTPRequest(HTTPRequest request);

    ProxyConfig getProxyConfig();

    void setProxyConfig(ProxyConfig proxyConfig);

    /** Opens a popup window and returns its id. */
    int startPopup(String url, HTTPRequest httpRequest, ProxyConfig proxy);

    /**
     * Takes the id that startPopup returned.
     */
    boolean closePopup(int windowId);

    void setBrowserPopupHanlder(IBrowserPopupHandler browserPopupHandler);

    /**
     * Only one such popup at a time. The listener is told when it closes.
     */
    void startSingletonPopup(String url, HTTPRequest httpRequest, ProxyConfig proxy, PopupListener popupListener);

    void closeSingletonPopup();

    /**
     * Unlike closeSingletonPopup, the popup's cookies are kept.
     */
    void closeSingletonPopupKeepCookies();

    void addAllowedProtocol(String protocol) throws BrowserServiceException;

    void refresh();
}
