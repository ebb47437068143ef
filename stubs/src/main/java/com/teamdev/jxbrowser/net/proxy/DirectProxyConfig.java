/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net.proxy;

/** No proxy. */
public final class DirectProxyConfig implements ProxyConfig {
    public static DirectProxyConfig newInstance() {
        return new DirectProxyConfig();
    }
}
