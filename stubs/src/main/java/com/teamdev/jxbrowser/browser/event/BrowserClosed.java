/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;

/** A browser was closed. */
public final class BrowserClosed {
    private final Browser browser;

    public BrowserClosed(Browser browser) {
        this.browser = browser;
    }

    public Browser browser() {
        return browser;
    }
}
