/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.event;

/** The page title changed. */
public final class TitleChanged {
    private final String title;

    public TitleChanged(String title) {
        this.title = title;
    }

    public String title() {
        return title;
    }
}
