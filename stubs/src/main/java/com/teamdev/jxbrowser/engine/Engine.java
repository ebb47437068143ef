/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.proxy.Proxy;

/** The engine: makes browsers and holds the network, proxy and cookie store they share. */
public class Engine {
    private final Network network = new Network();
    private final Proxy proxy = new Proxy();
    private final CookieStore cookieStore = new CookieStore();
    private volatile boolean closed;

    public static Engine newInstance(EngineOptions options) {
        return new Engine();
    }

    public Browser newBrowser() {
        return new Browser(this);
    }

    public Network network() {
        return network;
    }

    public Proxy proxy() {
        return proxy;
    }

    public CookieStore cookieStore() {
        return cookieStore;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only marks the engine closed, unlike JxBrowser, which also closes its browsers.
     */
    public void close() {
        closed = true;
    }
}
