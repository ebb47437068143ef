/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation;

/** An entry of the navigation history. */
public final class NavigationEntry {
    private final String url;

    public NavigationEntry(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
