/* Stand-in for the credit (billing) server and its client ("ZBus", shop interface): it answers unpaid - no authorization, no credits, every diagnosis start and activation refused. Only a test's own call (ZBusBilling.setCredits) may give it credits. */
package com.beltefen.xentry.authorization;

/** The connection to the credit server's servlet for an application id. */
public class ZBusServerProxy {

    /** Nothing is connected: the stand-in answers unpaid without a server. */
    public ZBusServerProxy(String servletName, int appId) {
    }
}
