/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.callback;

/** Asked whether a page may open a popup. */
public interface CreatePopupCallback {
    Response on(Params params);

    /** The popup's url. */
    final class Params {
        private final String targetUrl;

        public Params(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String targetUrl() {
            return targetUrl;
        }
    }

    /** Create or suppress the popup. */
    final class Response {
        private final boolean create;

        private Response(boolean create) {
            this.create = create;
        }

        public static Response create() {
            return new Response(true);
        }

        public static Response suppress() {
            return new Response(false);
        }

        public boolean isCreate() {
            return create;
        }
    }
}
