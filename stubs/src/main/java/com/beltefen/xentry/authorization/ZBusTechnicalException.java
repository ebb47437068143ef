/* Stand-in for the credit (billing) server and its client ("ZBus", shop interface): it answers unpaid - no authorization, no credits, every diagnosis start and activation refused. Only a test's own call (ZBusBilling.setCredits) may give it credits. */
package com.beltefen.xentry.authorization;

/** The credit server cannot be reached or answered wrongly. */
public class ZBusTechnicalException extends Exception {

    private static final long serialVersionUID = 1L;

    public ZBusTechnicalException(String message) {
        super(message);
    }
}
