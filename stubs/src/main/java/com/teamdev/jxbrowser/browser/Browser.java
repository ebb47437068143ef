/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;

import javax.swing.SwingUtilities;

/** A browser of an engine: its url, navigation, callbacks and events. */
public class Browser extends Observable {
    private final Engine engine;
    private final Navigation navigation = new Navigation(this);
    private final Frame mainFrame = new Frame(this);
    private volatile String url = "about:blank";
    private volatile boolean closed;

    public Browser(Engine engine) {
        this.engine = engine;
    }

    public Engine engine() {
        return engine;
    }

    public Navigation navigation() {
        return navigation;
    }

    public Frame mainFrame() {
        return mainFrame;
    }

    public String url() {
        return url;
    }

    /** Set by the navigation when a url is shown. */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * What a page's window.open(url) does: asks the CreatePopupCallback whether the popup may be made; if so makes
     * the popup's browser, hands it to the OpenPopupCallback and, once the windows queued so far are made, loads the
     * url in it (on a thread of its own). Answers the popup's browser, or null where the popup was suppressed.
     */
    public Browser openPopup(String targetUrl) {
        CreatePopupCallback create = callback(CreatePopupCallback.class);
        if (create != null && !create.on(new CreatePopupCallback.Params(targetUrl)).isCreate()) {
            return null;
        }
        Browser popup = engine.newBrowser();
        OpenPopupCallback open = callback(OpenPopupCallback.class);
        if (open != null) {
            open.on(new OpenPopupCallback.Params(popup));
        }
        SwingUtilities.invokeLater(() -> new Thread(() -> popup.navigation().loadUrl(targetUrl), "Popup load").start());
        return popup;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (!closed) {
            closed = true;
            fire(BrowserClosed.class, new BrowserClosed(this));
        }
    }
}
