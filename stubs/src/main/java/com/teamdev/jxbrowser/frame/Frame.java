/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.js.JsObject;

/** A frame of a page (this stand-in has the main frame only). */
public final class Frame {
    private final Browser browser;
    private final JsObject window = new JsObject();

    public Frame(Browser browser) {
        this.browser = browser;
    }

    public Browser browser() {
        return browser;
    }

    public boolean isMain() {
        return true;
    }

    /** Runs no script: "window" gives the frame's window object, everything else null. */
    @SuppressWarnings("unchecked")
    public <T> T executeJavaScript(String script) {
        return "window".equals(script) ? (T) window : null;
    }
}
