/* Stand-in for the credit (billing) server and its client ("ZBus", shop interface): it answers unpaid - no authorization, no credits, every diagnosis start and activation refused. Only a test's own call (ZBusBilling.setCredits) may give it credits. */
package com.beltefen.xentry.authorization;

/** The connection to the credit server's servlet for an application id. */
public class ZBusServerProxy {

    private final String servletName;
    private final int appId;

    public ZBusServerProxy(String servletName, int appId) {
        this.servletName = servletName;
        this.appId = appId;
    }

    public String getServletName() {
        return servletName;
    }

    public int getAppId() {
        return appId;
    }
}
