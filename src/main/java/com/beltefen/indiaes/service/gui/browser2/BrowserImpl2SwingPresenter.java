package com.beltefen.indiaes.service.gui.browser2;

import com.beltefen.indiaes.service.gui.browser.JxBrowserCookie;
import com.beltefen.indiaes.service.gui.browser.WebBrowserAdapter;
import com.beltefen.indiaes.service.gui.browser.WebBrowserComponent;
import com.beltefen.indiaes.service.gui.browser.WebBrowserInterface;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;
import com.pelrelix.ds.gradex.presentation.swing.presenters.AbstractSwingPresenter;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * The browser view of the browser service in its presentation (the main window or a plugin's view): a
 * WebBrowserComponent that tells the service (BrowserImpl2) of each navigation, page, login redirection and popup;
 * the service navigates it as its presentation listener.
 */
public class BrowserImpl2SwingPresenter extends AbstractSwingPresenter implements WebBrowserInterface {

    private ViewBrowser browser;
    private HTTPRequest lastHTTPRequest;

    private BrowserImpl2 getBrowserModel() {
        return (BrowserImpl2) model;
    }

    @Override
    protected void createGUI() {
        browser = new ViewBrowser();
    }

    @Override
    protected void setModel() {
        BrowserImpl2 service = getBrowserModel();
        browser.setWebBrowserListener(new BrowserListener(service));
        addContent(browser);
        // The browser listener is set before the service is given this presenter, so events from
        // any navigation the service starts here reach it.
        service.setListener(this);
    }

    @Override
    public void dispose() {
        close();
        super.dispose();
    }

    public WebBrowserComponent getBrowserInstance() {
        return browser;
    }

    public Cookie[] getCookies() {
        return getCookies(browser.getLocationURL());
    }

    public Cookie[] getCookies(String location) {
        // With no browser or no location, this returns an empty array instead of asking the
        // engine.
        return browser == null || location == null ? new Cookie[0] : browser.getCookies(location).toArray(new Cookie[0]);
    }

    public void setCookies(String location, Cookie[] cookies) {
        // The location is not used: each cookie is stored under its own domain.
        browser.setCookies(cookies);
    }

    public void navigate(String url, HTTPRequest httpRequest, ProxyConfig proxyInfo) {
        // This is recorded before navigating, so the request is already known while the
        // navigation's events come in.
        lastHTTPRequest = httpRequest;
        browser.navigate(url, httpRequest, proxyInfo);
    }

    public void close() {
        // A closed browser is not disposed again, so close() may run both on its own and from
        // dispose().
        if (browser != null && !browser.isClosed()) {
            browser.dispose();
        }
    }

    public boolean isMainPresentation() {
        return true;
    }

    /** The view is no popup: it has no popup window id. */
    public int getWindowId() {
        return -2;
    }

    public boolean isDisposed() {
        // True if the presenter is disposed, the view was never created, or its engine is closed.
        return disposed || browser == null || browser.isClosed();
    }

    /** Clears the page the user saw. */
    public void logout() {
        // A closed browser is left untouched.
        if (!isDisposed()) {
            browser.setContent("");
        }
    }

    public String getUrl() {
        return browser.getLocationURL();
    }

    public HTTPRequest getLastHTTPRequest() {
        return lastHTTPRequest;
    }

    /** The component with access to its engine's cookies. */
    private static class ViewBrowser extends WebBrowserComponent {

        private static final long serialVersionUID = 1L;

        List<Cookie> getCookies(String url) {
            return browser.engine().cookieStore().cookies(url).stream().map(c -> (Cookie) new JxBrowserCookie(c)).toList();
        }

        void setCookies(Cookie[] cookies) {
            for (Cookie c : cookies) {
                // Only domain, name, value, path and secure are carried over to the engine's
                // cookie.
                browser.engine().cookieStore().set(com.teamdev.jxbrowser.cookie.Cookie.newBuilder(c.getDomain()).name(c.getName())
                        .value(c.getValue()).path(c.getPath()).secure(c.isSecure()).build());
            }
        }

        boolean isClosed() {
            return browser.isClosed();
        }
    }

    /** Hands the view's events to the service. */
    private class BrowserListener extends WebBrowserAdapter {

        private final BrowserImpl2 service;

        BrowserListener(BrowserImpl2 service) {
            this.service = service;
        }

        @Override
        public boolean beforeNavigate(String url, String target) {
            // The service's answer is returned to the view unchanged and decides the navigation.
            return service.beforeNavigation(BrowserImpl2SwingPresenter.this, url);
        }

        @Override
        public void documentComplete(String url) {
            service.afterNavigation(BrowserImpl2SwingPresenter.this, url);
        }

        @Override
        public void authenticationEvent(String url, boolean mfaRequired) {
            service.authenticationNavigationEvent(BrowserImpl2SwingPresenter.this, url, mfaRequired);
        }

        @Override
        public boolean popupCreation(String browserUrl, String targetUrl) {
            return service.popupCreation(browserUrl, targetUrl);
        }

        @Override
        public WebBrowserComponent openingNewWindow(Browser popupBrowser, OpenPopupCallback.Params params) {
            // Each popup gets its own BrowserImpl2Popup on the same service; its component is
            // returned to the view to show the popup.
            return new BrowserImpl2Popup(service, popupBrowser).getBrowserInstance();
        }
    }
}
