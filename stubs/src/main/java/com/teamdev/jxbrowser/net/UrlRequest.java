/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net;

/** A request the engine sends. */
public final class UrlRequest {
    private final String url;
    private final String method;

    public UrlRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }
}
