/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation;

/** An entry of the navigation history: its url and the page loaded (HTML, null where there was none). */
public final class NavigationEntry {
    private final String url;
    private final String html;

    public NavigationEntry(String url, String html) {
        this.url = url;
        this.html = html;
    }

    public String html() {
        return html;
    }

    public String url() {
        return url;
    }
}
