/*
 * Shows one embedded browser in its own 800x600 resizable frame on behalf of a BrowserImpl2 model.
 * Construction registers the frame with the model under a sequential window id shared by all
 * popups, and shows it on the Event Dispatch Thread. Events from the embedded browser are
 * forwarded to the model, which vets navigation, collects state after page loads and handles login
 * redirects. Pages that open further windows get new popups tied to the same model. When the user
 * or the page closes the window the model drops it, while close() disposes the browser and frame
 * without telling the model.
 */
package com.beltefen.indiaes.service.gui.browser2;

import com.beltefen.indiaes.service.gui.browser.WebBrowserAdapter;
import com.beltefen.indiaes.service.gui.browser.WebBrowserComponent;
import com.beltefen.indiaes.service.gui.browser.WebBrowserInterface;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.browser.PopupListener;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.http.cookie.Cookie;

/**
 * Popup used with {@link BrowserImpl2}.
 *
 */
public class BrowserImpl2Popup extends JFrame implements WebBrowserInterface {

    /**
     * Shared by all popups; each constructor takes the next value, so ids start at 0.
     */
    private static int instanceNumber = 0;
    private final int windowId;
    private final BrowserImpl2 browserModel;
    private WebBrowserComponent browser;
    private boolean disposed = false;
    private PopupListener popupListener;
    /**
     * Holds whatever request the latest navigate passed, including null; the model reads it during
     * login redirection.
     */
    private HTTPRequest cachedHTTPRequest;

    public BrowserImpl2Popup(BrowserImpl2 model, Browser browserInstance) {
        this(model, browserInstance, null);
    }

    public BrowserImpl2Popup(BrowserImpl2 model, Browser browserInstance, PopupListener popupListener) {
        windowId = instanceNumber++;
        this.popupListener = popupListener;
        this.browserModel = model;
        // Every popup is 800x600, resizable and untitled until the page reports a title.
        init(browserInstance, new Dimension(800, 600), true, null);
    }

    private void init(Browser browserInstance, Dimension windowSize, boolean resizable, String title) {
        // windowId is already set at this point, so the model stores the popup under its final id.
        browserModel.creatingPopup(this);

        // A null instance creates a new browser. For a window opened by a page, the
        // engine-provided instance is wrapped instead, so that page loads into this frame.
        if (browserInstance == null) {
            browser = new WebBrowserComponent();
        } else {
            browser = new WebBrowserComponent(browserInstance);
        }

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setSize(windowSize);

        setLocationRelativeTo(null);

        if (title != null) {
            setTitle(title);
        }

        setResizable(resizable);

        browser.setWebBrowserListener(new BrowserListener());

        addWindowListener(new FrameWindowsListener());
        
        // Components must be added and shown on the Event Dispatch Thread; from any other thread
        // this step is queued.
        if(SwingUtilities.isEventDispatchThread()) {
            getContentPane().add(browser);
            setVisible(true);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getContentPane().add(browser);
                    setVisible(true);
                }
            });
        }
    }

    public void navigate(final String url, final HTTPRequest httpRequest, final ProxyConfig proxyConfig) {
        if (browser != null) {
            // The request is cached even when it is null, which clears an earlier one.
            cachedHTTPRequest = httpRequest;
            browser.navigate(url, httpRequest, proxyConfig);
        }
    }

    public void setCookies(String location, Cookie[] cookies) {
        // popups do not manage cookies
    }

    public Cookie[] getCookies() {
        // popups do not manage cookies
        return new Cookie[0];
    }

    public Cookie[] getCookies(String location) {
        // popups do not manage cookies
        return new Cookie[0];
    }

    // close window
    public void close() {
        // Runs later on the Event Dispatch Thread, and the model is not told, so BrowserImpl2
        // removes the entry itself. Disposing the frame this way does not fire windowClosing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if ((browser != null) && (!browser.isDisposed())) {
                    browser.dispose();
                }

                // signal that item is disposed
                disposed = true;

                BrowserImpl2Popup.super.dispose();
            }
        });
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Inner class to register window listener events.
     */
    private class FrameWindowsListener extends WindowAdapter {

        /**
         * Fired when the user closes the frame. The model forgets the popup, the optional listener
         * is told, and the browser is disposed, while DISPOSE_ON_CLOSE disposes the frame.
         */
        public void windowClosing(WindowEvent e) {
            browserModel.closingPopup(getWindowId());

            if (popupListener != null) {
                popupListener.popupClosing();
            }

            // the browser is disposed together with the window
            browser.dispose();

            disposed = true;
        }
    }

    /**
     * Inner class to handle browser events.
     */
    private class BrowserListener extends WebBrowserAdapter {

        public boolean beforeNavigate(String url, String target) {
            // The page loads only if every location listener of the model allows it.
            return browserModel.beforeNavigation(BrowserImpl2Popup.this, url);
        }

        @Override
        public void documentComplete(String url) {
            browserModel.afterNavigation(BrowserImpl2Popup.this, url);
        }

        @Override
        public void authenticationEvent(String url, boolean mfaRequired) {
            browserModel.authenticationNavigationEvent(BrowserImpl2Popup.this, url, mfaRequired);
        }

        @Override
        public boolean popupCreation(String browserUrl, String targetUrl) {
            return browserModel.popupCreation(browserUrl, targetUrl);
        }

        @Override
        public boolean closingWindow() {
            // The model is told first, then the frame is disposed on the Event Dispatch Thread;
            // the browser component itself is not disposed here.
            browserModel.closingPopup(getWindowId());

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    BrowserImpl2Popup.super.dispose();
                }
            });
            return true;
        }

        @Override
        public WebBrowserComponent openingNewWindow(Browser popupBrowser, OpenPopupCallback.Params params) {
            // The new window becomes a popup of the same model, registered in its map but never as
            // the singleton. Its component is returned to host the opened page.
            BrowserImpl2Popup popup = new BrowserImpl2Popup(browserModel, popupBrowser);
            return popup.getBrowserInstance();
        }

        @Override
        public Dimension windowSizeRequest(Dimension size) {
            // return the dimension of a popup window
            return BrowserImpl2Popup.this.getSize();
        }

        @Override
        public void titleChanged(String title) {
            final String titleStr = title;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setTitle(titleStr);
                }
            });
        }
    }

    @Override
    public boolean isMainPresentation() {
        return false;
    }

    @Override
    public int getWindowId() {
        return windowId;
    }

    @Override
    public WebBrowserComponent getBrowserInstance() {
        return browser;
    }

    // Used to clear information that user visited some of the pages.
    @Override
    public void logout() {
        // The component is touched only while it is not disposed.
        if (browser != null && !browser.isDisposed()) {
            browser.setContent("FIXME");
        }
    }

    @Override
    public String getUrl() {
        return browser.getLocationURL();
    }

    @Override
    public HTTPRequest getLastHTTPRequest() {
        return cachedHTTPRequest;
    }
}
