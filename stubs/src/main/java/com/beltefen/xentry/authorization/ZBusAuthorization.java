/* Stand-in for the credit (billing) server and its client ("ZBus", shop interface): it answers unpaid - no authorization, no credits, every diagnosis start and activation refused. Only a test's own call (ZBusBilling.setCredits) may give it credits. */
package com.beltefen.xentry.authorization;

import com.ixtatia.zbus.data.Result;

/** Asks the credit server for authorization: always unpaid. */
public class ZBusAuthorization {

    public ZBusAuthorization(String servletName, ZBusServerProxy proxy) {
    }

    /** 0: not authorized. */
    public int determineAuthorization() throws ZBusTechnicalException {
        return 0;
    }

    public Result handleDiagnosticStart(String productGroup, String creditId) throws ZBusTechnicalException {
        return new Result(ZBusBilling.NOT_PAID);
    }
}
