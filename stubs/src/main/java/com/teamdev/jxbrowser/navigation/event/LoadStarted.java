/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.navigation.Navigation;

/** Loading of the page started. */
public final class LoadStarted {
    private final Navigation navigation;

    public LoadStarted(Navigation navigation) {
        this.navigation = navigation;
    }

    public Navigation navigation() {
        return navigation;
    }
}
