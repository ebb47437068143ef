/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation.callback;

/** Asked before a navigation starts. */
public interface StartNavigationCallback {
    Response on(Params params);

    /** The url to go to. */
    final class Params {
        private final String url;

        public Params(String url) {
            this.url = url;
        }

        public String url() {
            return url;
        }
    }

    /** Start or ignore the navigation. */
    final class Response {
        private final boolean start;

        private Response(boolean start) {
            this.start = start;
        }

        public static Response start() {
            return new Response(true);
        }

        public static Response ignore() {
            return new Response(false);
        }

        public boolean isStart() {
            return start;
        }
    }
}
