/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;

/** Asked to show a created popup. */
public interface OpenPopupCallback {
    Response on(Params params);

    /** The popup's browser. */
    final class Params {
        private final Browser popupBrowser;

        public Params(Browser popupBrowser) {
            this.popupBrowser = popupBrowser;
        }

        public Browser popupBrowser() {
            return popupBrowser;
        }
    }

    /** Go on. */
    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
