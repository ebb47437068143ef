/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net.event;

/** A request completed with an HTTP status. */
public final class RequestCompleted {
    private final int responseCode;

    public RequestCompleted(int responseCode) {
        this.responseCode = responseCode;
    }

    public int responseCode() {
        return responseCode;
    }
}
