/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.callback;

/** Asked whether to save a password typed into a page. */
public interface SavePasswordCallback {
    void on(Params params, Action action);

    /** The page. */
    final class Params {
        private final String url;

        public Params(String url) {
            this.url = url;
        }

        public String url() {
            return url;
        }
    }

    /** The answer. */
    interface Action {
        void ignore();
    }
}
