/*
 * Acts as the browser service and presenter model for the main embedded browser. It keeps the URL,
 * HTTP request and proxy to load, and pushes them to whatever WebBrowserInterface was registered
 * through setListener when started or refreshed. Popup windows (BrowserImpl2Popup) register
 * themselves through creatingPopup and report navigation, authentication and closing back here, so
 * location listeners, cookie collection and login redirection are handled in one place for the
 * main view and every popup. initialize must run before listeners or popups are used, since it
 * creates those collections. Logout and stop close every popup, and logout also resets cookies in
 * each browser recorded since the last reset.
 */
package com.beltefen.indiaes.service.gui.browser2;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.XentryContext;
import com.beltefen.indiaes.iframe.XentryContextGrdx;
import com.beltefen.indiaes.iframe.auth.cookies.CookieStore;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.gui.browser.CookieUtils;
import com.beltefen.indiaes.service.gui.browser.URLUtils;
import com.beltefen.indiaes.service.gui.browser.WebBrowserComponent;
import com.beltefen.indiaes.service.gui.browser.WebBrowserInterface;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.browser.BrowserService;
import com.beltefen.indiaes.service.interfaces.browser.BrowserServiceException;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.browser.IBrowserPopupHandler;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.browser.PopupListener;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;
import com.beltefen.indiaes.service.interfaces.globalsettings.ServerConfig;
import com.beltefen.indiaes.service.interfaces.globalsettings.StarModeSettingsService;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.beltefen.xentry.XentryGUIManager;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.http.cookie.Cookie;
import org.xml.sax.Attributes;

public class BrowserImpl2 extends XentryServiceSupport implements BrowserService, PresenterModel {

    private static final ApplicationLogger LOGGER
            = ApplicationLogger.getLogger(BrowserImpl2.class);
    private static final int POPUPS_MAP_INITIAL_SIZE = 10;
    private static final int PROTOCOLS_SET_INITIAL_SIZE = 4;

    private HTTPRequest httpRequest;
    private String url;
    private ProxyConfig proxyConfig;
    /**
     * Every popup registers here by window id when it is constructed, including the singleton
     * popup, so this map also holds the singleton's entry.
     */
    private HashMap<Integer, WebBrowserInterface> popups;
    /**
     * Starts at -1 so it cannot match any popup id, because ids count up from 0, until a singleton
     * popup is created. It keeps the last singleton's id after that popup is closed.
     */
    private int singletonPopupId = -1;
    private WebBrowserInterface singletonPopup;
    /**
     * Created in initialize and read only through snapshot copies in beforeNavigation and
     * afterNavigation.
     */
    private Vector<LocationModificationListener> listeners;
    /**
     * The main presentation that navigate, setCookie, logout and onExit drive; when it is null
     * those calls do nothing.
     */
    private WebBrowserInterface browserPresentationListener;
    private HashSet<String> protocols;
    /**
     * Starts empty, so getCookies returns an empty array until the first page load has finished
     * and its cookies have been collected.
     */
    private Cookie[] ieCookies = new Cookie[0];
    // domain names of all visited urls
    private HashSet<String> domains = new HashSet<String>();
    // browsers whose cookies have to be reset on logout
    private HashSet<WebBrowserComponent> browsers = new HashSet<WebBrowserComponent>();
    private XentryContextGrdx contextGrdx;
    private CookieStore cookieStore = new CookieStore("Browser" + this.toString());
    private IBrowserPopupHandler browserPopupHandler;

    /**
     * Closes any previous main presentation first, then registers this model with the presentation
     * of the given context and loads the stored URL. The context must be an XentryContextGrdx or
     * the cast fails, and the page is loaded only if a listener has been set.
     */
    public void start(XentryContext context, Object arguments) throws XentryServiceException {

        if (browserPresentationListener != null) {
            browserPresentationListener.close();
        }

        contextGrdx = (XentryContextGrdx) context;
        Presentation presentation = contextGrdx.getContext().getPresentation();
        presentation.addPresenterModel(this,
                new SimplePresenterListener(presentation, this, contextGrdx.getListener()));

        navigate();
    }

    public void hide() {
        // Needs start to have run so that contextGrdx is set; the model is removed only when both
        // the tactic context and its presentation exist.
        TacticContext context = contextGrdx.getContext();
        if (context != null && context.getPresentation() != null) {
            context.getPresentation().removePresenterModel(this, null);
        }
    }

    // BrowserService
    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public HTTPRequest getHTTPRequest() {
        return httpRequest;
    }

    public void setHTTPRequest(final HTTPRequest request) {
        this.httpRequest = request;
    }

    public ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    public void setProxyConfig(final ProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }

    public void setListener(WebBrowserInterface listener) {
        // An earlier listener is replaced without being closed; the replacement is only logged.
        if (browserPresentationListener != null) {
            LOGGER.debug("Set new browserPresentationListener.");
        }
        this.browserPresentationListener = listener;
    }

    public void removeListener() {
        this.browserPresentationListener = null;
    }

    public void addLocationListener(final LocationModificationListener listener) {
        // Requires initialize to have created the vector first.
        listeners.add(listener);
    }

    public void removeLocationListener(final LocationModificationListener listener) {
        listeners.remove(listener);
    }

    public synchronized int startPopup(final String urlParam, final HTTPRequest httpRequestParam, final ProxyConfig proxyConfigParam) {
        // The popup adds itself to the popups map from its constructor, so only the id has to be
        // returned for a later closePopup.
        WebBrowserInterface popup = new BrowserImpl2Popup(this, null);
        final int windowId = popup.getWindowId();
        popup.navigate(urlParam, httpRequestParam, proxyConfigParam);
        return windowId;
    }

    public synchronized boolean closePopup(final int windowId) {

        // The singleton id takes the singleton path, and that branch reports false. For any other
        // id the result is true only when the map holds a non-null popup, which is then closed and
        // removed; unknown ids give false.
        if (windowId == singletonPopupId) {
            closeSingletonPopup();
        } else {
            Integer windowIdObj = windowId;
            if (popups.containsKey(windowIdObj)) {
                Object obj = popups.get(windowIdObj);
                if (obj != null) {
                    WebBrowserInterface popup = (WebBrowserInterface) obj;
                    popup.close();
                    popups.remove(windowIdObj);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called by a popup when its window goes away, so the model forgets it without calling close
     * on it again. For the singleton only the reference is dropped, and its map entry stays until
     * closeAllPopups clears the map.
     */
    protected synchronized void closingPopup(int windowId) {
        if (windowId == singletonPopupId) {
            singletonPopup = null;
        } else {
            Integer windowIdObj = windowId;
            if (popups.containsKey(windowIdObj)) {
                popups.remove(windowIdObj);
            }
        }
    }

    /**
     * Called from the popup constructor, before the popup's browser component exists; a repeated
     * id would replace the earlier entry.
     */
    protected synchronized void creatingPopup(WebBrowserInterface instance) {
        Integer windowIdObj = instance.getWindowId();
        popups.put(windowIdObj, instance);
    }

    public synchronized void startSingletonPopup(final String aUrl, final HTTPRequest aHttpRequest, final ProxyConfig aProxyConfig) {
        startSingletonPopup(aUrl, aHttpRequest, aProxyConfig, null);
    }

    public synchronized void startSingletonPopup(final String aUrl, final HTTPRequest aHttpRequest, final ProxyConfig aProxyConfig, PopupListener popupListener) {
        // Only the first call creates a window and records its id. Later calls reuse the open
        // window and just navigate it, so the popupListener argument is then ignored.
        if (singletonPopup == null) {
            singletonPopup = new BrowserImpl2Popup(this, null, popupListener);
            singletonPopupId = singletonPopup.getWindowId();
            singletonPopup.navigate(aUrl, aHttpRequest, aProxyConfig);
        } else {
            singletonPopup.navigate(aUrl, aHttpRequest, aProxyConfig);
        }
    }

    /**
     * Close singleton popup window
     */
    public synchronized void closeSingletonPopup() {
        if (singletonPopup != null) {
            // Cookies of every recorded browser are reset before the window closes, so the next
            // singleton does not start with the previous session's cookies.
            resetCookies();
            singletonPopup.close();
            singletonPopup = null;
        }
    }

    /**
     * Closes singleton popup window without deletion of cookies
     */
    public synchronized void closeSingletonPopupKeepCookies() {
        if (singletonPopup != null) {
            singletonPopup.close();
            singletonPopup = null;
        }
    }

    public void addAllowedProtocol(String protocol) throws BrowserServiceException {
        // The protocol must be a scheme followed by a colon: "FTP:" is accepted and stored as
        // "ftp:", while "ftp" without the colon throws.
        if (!protocol.matches("^[a-zA-Z0-9+.-]*:$")) {
            throw new BrowserServiceException(null, "Wrong protocol format!");
        }
        protocols.add(protocol.toLowerCase());
    }

    public void refresh() {
        navigate();
    }

    // ServiceSupport
    @Override
    public void initialize(Attributes attributes) {
        // Default protocols are stored with a trailing colon, the same form addAllowedProtocol
        // requires.
        final String protocolSeparator = ":";

        listeners = new Vector<LocationModificationListener>(2);

        // Every popup method guards the map with this object's monitor, so the map is created
        // under the same lock.
        synchronized (this) {
            popups = new HashMap<Integer, WebBrowserInterface>(POPUPS_MAP_INITIAL_SIZE);
        }

        protocols = new HashSet<String>(PROTOCOLS_SET_INITIAL_SIZE);
        protocols.add("http" + protocolSeparator);
        protocols.add("https" + protocolSeparator);
        protocols.add("res" + protocolSeparator);

        // delete all persistent cookies from last session, there is no reason to use them
        // in a new life cycle
        try {
            // Failures here are logged and do not stop initialization.
            deletePersistentCookies();
        } catch (Exception e) {
            LOGGER.error("XENTRY.IFMCORE.0088", "Browser> Error while deleting persistent cookies "
                    + "in IE cookie store.", e);
        }
    }

    @Override
    public void start() throws com.beltefen.indiaes.service.interfaces.XentryServiceException {
        super.start();
        // Uses the application-wide GUI context rather than one supplied by a caller.
        XentryContext context = XentryGUIManager.getInstance().getContext();
        start(context, null);
    }

    @Override
    public void logout() {
        // Cookies are reset before the popups close. httpRequest is dropped so that a later
        // refresh loads the URL without the old request.
        resetCookies();
        closeAllPopups();
        if (browserPresentationListener != null) {
            browserPresentationListener.logout();
        }
        httpRequest = null;
    }

    @Override
    public void stop() throws com.beltefen.indiaes.service.interfaces.XentryServiceException {
        // Unlike logout, stopping keeps the cookies and leaves the main presentation open.
        closeAllPopups();
        super.stop();
    }

    public void onExit() {
        // logout already closes the popups, so only the main presentation remains to be closed.
        logout();
        if (browserPresentationListener != null) {
            browserPresentationListener.close();
        }
    }

    // Presenter model
    public MessageModel getDescription() {
        return null;
    }

    public Image getIcon(int kind) {
        return null;
    }

    public MessageModel getName() {
        return null;
    }

    public Cookie[] getCookies(String location) {
        // The location is ignored. The result is a copy of the array collected after the last
        // finished page load, so callers cannot change the stored array.
        Cookie[] cookies;
        synchronized (ieCookies) {
            cookies = ieCookies.clone();
        }
        return cookies;
    }

    public synchronized void setCookie(String location, Cookie[] cookies) {
        // Forwards only to the main presentation; popups are not given cookies.
        if (browserPresentationListener != null) {
            browserPresentationListener.setCookies(location, cookies);
        }
    }

    private void navigate(String aUrl, HTTPRequest request, ProxyConfig proxy) {
        if (browserPresentationListener != null) {
            browserPresentationListener.navigate(aUrl, request, proxy);
        }
    }

    private void navigate() {
        // Reads the fields rather than arguments, so setUrl, setHTTPRequest and setProxyConfig
        // must come before start or refresh to take effect.
        navigate(getUrl(), getHTTPRequest(), getProxyConfig());
    }

    public boolean beforeNavigation(final WebBrowserInterface source, String browserUrl) {
        // Every listener is asked, even after one has refused, and navigation is allowed only if
        // none refused; with no listeners it is allowed. The list is copied first so that
        // listeners may add or remove themselves during the callback.
        boolean navigationAllowed = true;
        LocationModificationListener[] listenersArray;

        synchronized (listeners) {
            listenersArray = listeners.toArray(new LocationModificationListener[listeners.size()]);
        }
        for (int i = 0; i < listenersArray.length; i++) {
            // Each listener gets its own event. Calling refreshOriginator on it stores the new URL
            // when one is given and reloads the main presentation, not the popup that raised the
            // event.
            LocationModificationEvent event = new LocationModificationEvent(this, browserUrl) {
                public void refreshOriginator(String newUrl) {
                    if (newUrl != null) {
                        BrowserImpl2.this.setUrl(newUrl);
                    }
                    BrowserImpl2.this.refresh();
                }
            };

            listenersArray[i].beforeChanging(event);

            if (!event.isAllowed()) {
                navigationAllowed = false;
            }
        }
        return navigationAllowed;
    }

    public void afterNavigation(final WebBrowserInterface source, String browserUrl) {

        // cookies are collected later on the Event Dispatch Thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getCookiesFromBrowser(source, browserUrl);

            }
        });

        LocationModificationListener[] listenersArray;
        synchronized (listeners) {
            listenersArray = listeners.toArray(new LocationModificationListener[listeners.size()]);
        }
        for (int i = 0; i < listenersArray.length; i++) {
            // refreshOriginator behaves as in beforeNavigation, but listeners cannot veto anything
            // here.
            listenersArray[i].afterChanging(new LocationModificationEvent(this, browserUrl) {
                public void refreshOriginator(String newUrl) {
                    if (newUrl != null) {
                        BrowserImpl2.this.setUrl(newUrl);
                    }
                    BrowserImpl2.this.refresh();
                }
            });
        }
    }

    public void authenticationNavigationEvent(final WebBrowserInterface source, final String browserUrl, final boolean mfaRequired) {
        callLoginService(source, browserUrl, mfaRequired);
    }

    private void getCookiesFromBrowser(final WebBrowserInterface source, final String browserUrl) {
        // Replaces the stored array with a copy of the browser's current cookies and logs their
        // names at trace level. It then records the browser and the URL's domains so that
        // resetCookies can reach them later. For a popup source the array is empty, since popups
        // report no cookies.
        synchronized (ieCookies) {

            Cookie[] cookies = source.getCookies();

            ieCookies = cookies.clone();

            LOGGER.trace("Browser> Following cookies are in IE cookie store:");
            for (int i = 0; i < ieCookies.length; i++) {
                LOGGER.trace("Cookie[" + i + "]: " + (ieCookies[i] != null ? ieCookies[i].getName() : null));
            }

            addCookiesToStore(browserUrl, source.getBrowserInstance());
        }
    }

    private synchronized void closeAllPopups() {
        closeSingletonPopup();
        // Ids are copied first because closePopup removes entries from the map. The singleton's id
        // is also in the map, but closeSingletonPopup has already cleared the singleton, so that
        // call does nothing.
        Object[] into = popups.keySet().toArray();
        for (int i = 0; i < into.length; i++) {
            Integer windowIdObj = (Integer) into[i];
            closePopup(windowIdObj);
        }

        // Clears whatever remains, such as the singleton's entry, which closePopup never removes.
        popups.clear();
    }

    /**
     * Deletes persistent cookies for current storage first.
     */
    private void deletePersistentCookies() {
        String address = "";

        // If the settings service is missing, the exception is swallowed and the address keeps its
        // initial value; the address is then passed to every recorded browser.
        try {
            StarModeSettingsService settings = (StarModeSettingsService) IntegrationFrameManager.getInstance().getService("StarModeSettingsService");
            ServerConfig serverconfig = settings.getServerConfig(ApplicationIdProvider.getTipsAppId());
            address = serverconfig.getAddress();
        } catch (ServiceNotFoundException ex) {
        }

        for (WebBrowserComponent webBrowserComponent : browsers) {
            webBrowserComponent.deleteAllCookies(address);
        }
    }

    public boolean performsLogin() {
        return false;
    }

    public void show(Object arguments) throws XentryServiceException {
    }

    public boolean supportCallbacks() {
        return true;
    }

    public Object getInstance() {
        return this;
    }

    private void callLoginService(final WebBrowserInterface source, final String redirectUrl, final boolean mfaRequired) {

        // Runs the login handshake through WorkUtilities.runLater rather than inside the browser
        // callback.
        WorkUtilities.runLater(new Runnable() {
            public void run() {
                try {
                    // Read before anything navigates the source, because a popup's navigate
                    // replaces its cached request, and the status-page navigation below passes
                    // null.
                    final HTTPRequest lastHTTPRequest = source.getLastHTTPRequest();

                    LoginService xentryLoginService = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
                    final String preLoginStatusUrl = URLUtils.toURLstring(xentryLoginService.getUrlForStatus());

                    // show the status page while the login redirection is handled
                    if (preLoginStatusUrl != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                source.navigate(preLoginStatusUrl, null, null);
                            }
                        });
                    }

                    // The login service handles the redirect and returns the URL to load
                    // afterwards, which may be null.
                    final String initialUrl = xentryLoginService.handleBrowserLoginRedirection(redirectUrl, mfaRequired);

                    // the status URL is read again after the redirection was handled
                    final String postLoginStatusUrl = URLUtils.toURLstring(xentryLoginService.getUrlForStatus());

                    // If there is now no status URL, the returned URL is loaded with the saved
                    // request, or the original redirect URL when none was returned. Otherwise the
                    // new status page is shown. Only the redirect fallback navigates directly
                    // instead of through invokeLater.
                    if (postLoginStatusUrl == null) {
                        // no status page: reload the page the user was meant to see
                        if (initialUrl != null) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    source.navigate(initialUrl, lastHTTPRequest, null);
                                }
                            });
                        } else {
                            source.navigate(redirectUrl, lastHTTPRequest, null);
                        }
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                source.navigate(postLoginStatusUrl, null, null);
                            }
                        });
                    }
                } catch (ServiceNotFoundException ex) {
                    // A missing login service is logged at debug level, and no redirection is
                    // handled.
                    LOGGER.debug("Service not found: LoginService", ex);
                }
            }
        });
    }

    public String getServiceId() {
        return "BrowserService";
    }

    /**
     * Resets AppContext cookies. Deletes cookies from all WebBrowser components. This function
     * should be called when x-entry logout is performed. If 2 instances of AT are started from the
     * same MainStarter, they should use same AppContext cookie and separated browsers (if it is
     * required). In case of logout one AT should not delete cookies from Browser which belongs to
     * other AT, as it can cause exit from other AT due to not authenticated user.
     */
    public synchronized void resetCookies() {
        // Disposed browsers are skipped but still dropped from the set, along with all domains.
        // Only browsers that load pages after this call are recorded again.
        LOGGER.debug("Deleting cookies from browser:");

        // delete all cookies from sub-browsers
        for (Iterator<WebBrowserComponent> itrBrowser = browsers.iterator(); itrBrowser.hasNext();) {
            WebBrowserComponent browser = itrBrowser.next();

            if (!browser.isDisposed()) {
                browser.resetCookies();
            }
        }

        // clear sub-browsers list
        browsers.clear();

        // clear domains
        domains.clear();
    }

    protected void addCookiesToStore(final String urlStr, final WebBrowserComponent webBrowserComponent) {
        // register sub-browser that needs the cookies to receive them
        if (webBrowserComponent != null) {
            browsers.add(webBrowserComponent);
        }

        // modify domain set
        if (urlStr != null) {
            try {
                URL urlAddress = new URL(urlStr);

                // Get domain name from the URL
                String host = urlAddress.getHost();

                if (host != null) {

                    domains.add(host);

                    // Add registered domain name
                    String subdomains[] = CookieUtils.getBottomLevelDomains(host);

                    for (int i = 0; i < subdomains.length; i++) {
                        String subdomain = subdomains[i];
                        if (subdomain.startsWith(".")) {
                            subdomain = subdomain.substring(1);
                        }
                        domains.add(subdomain);
                    }
                }
            } catch (MalformedURLException mfe) {
                LOGGER.warn("XENTRY.IFMCORE.0115", "Browser> Ignoring cookie for location: " + urlStr);
            }
        }
    }

    public void setBrowserPopupHanlder(IBrowserPopupHandler browserPopupHandler) {
        this.browserPopupHandler = browserPopupHandler;
    }

    public boolean popupCreation(String browserUrl, String targetUrl) {
        // Lets the handler decide about a window the page wants to open; without a handler the
        // answer is false.
        if (browserPopupHandler != null) {
            return browserPopupHandler.popupCreation(browserUrl, targetUrl);
        } else {
            return false;
        }
    }
}
