/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.navigation.Navigation;

/** Loading of the page finished. */
public final class LoadFinished {
    private final Navigation navigation;

    public LoadFinished(Navigation navigation) {
        this.navigation = navigation;
    }

    public Navigation navigation() {
        return navigation;
    }
}
