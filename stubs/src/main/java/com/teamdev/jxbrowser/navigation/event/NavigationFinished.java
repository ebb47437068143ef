/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation.event;

/** A navigation finished (possibly on an error page). */
public final class NavigationFinished {
    private final String url;
    private final boolean errorPage;

    public NavigationFinished(String url, boolean errorPage) {
        this.url = url;
        this.errorPage = errorPage;
    }

    public String url() {
        return url;
    }

    public boolean isErrorPage() {
        return errorPage;
    }
}
