/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.navigation.Navigation;

/** A navigation started. */
public final class NavigationStarted {
    private final Navigation navigation;
    private final String url;

    public NavigationStarted(Navigation navigation, String url) {
        this.navigation = navigation;
        this.url = url;
    }

    public Navigation navigation() {
        return navigation;
    }

    public String url() {
        return url;
    }
}
