/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.net.NetError;

/** Loading a frame failed. */
public final class FrameLoadFailed {
    private final String url;
    private final NetError error;

    public FrameLoadFailed(String url, NetError error) {
        this.url = url;
        this.error = error;
    }

    public String url() {
        return url;
    }

    public NetError error() {
        return error;
    }
}
