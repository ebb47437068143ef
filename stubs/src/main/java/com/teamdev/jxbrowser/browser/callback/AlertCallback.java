/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.callback;

/** Asked when a page shows a JavaScript dialog. */
public interface AlertCallback {
    void on(Params params, Action action);

    /** The page and its message. */
    final class Params {
        private final String url;
        private final String message;

        public Params(String url, String message) {
            this.url = url;
            this.message = message;
        }

        public String url() {
            return url;
        }

        public String message() {
            return message;
        }
    }

    /** The answer. */
    interface Action {
        void ok();
    }
}
