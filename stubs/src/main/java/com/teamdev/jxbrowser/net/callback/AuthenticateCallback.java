/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net.callback;

/** Asked for credentials (of a server or a proxy). */
public interface AuthenticateCallback {
    void on(Params params, Action tell);

    /** What asks for credentials. */
    final class Params {
        private final boolean proxy;

        public Params(boolean proxy) {
            this.proxy = proxy;
        }

        public boolean isProxy() {
            return proxy;
        }
    }

    /** The answer. */
    interface Action {
        void authenticate(String user, String password);

        void cancel();
    }
}
