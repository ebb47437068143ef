/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net.proxy;

/** Proxy rules and the hosts that bypass them. */
public final class CustomProxyConfig implements ProxyConfig {
    private final String rules;
    private final String bypass;

    private CustomProxyConfig(String rules, String bypass) {
        this.rules = rules;
        this.bypass = bypass;
    }

    public static CustomProxyConfig newInstance(String rules, String bypass) {
        return new CustomProxyConfig(rules, bypass);
    }

    public String proxyRules() {
        return rules;
    }

    public String exceptions() {
        return bypass;
    }
}
