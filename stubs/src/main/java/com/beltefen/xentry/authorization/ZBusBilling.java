/* Stand-in for the credit (billing) server and its client ("ZBus", shop interface): it answers unpaid - no authorization, no credits, every diagnosis start and activation refused. Only a test's own call (ZBusBilling.setCredits) may give it credits. */
package com.beltefen.xentry.authorization;

import com.beltefen.indiaes.service.interfaces.authorization.Credit;

import java.util.ArrayList;
import java.util.List;

/** What the billing server knows: the credits it lists (none unless a test sets them). */
public final class ZBusBilling {

    /** The result code of every refused (unpaid) request. */
    public static final String NOT_PAID = "NOT_PAID";

    private static final List<Credit> CREDITS = new ArrayList<>();

    private ZBusBilling() {
    }

    /** For tests only: the credits the server lists from now on. */
    public static synchronized void setCredits(List<Credit> credits) {
        CREDITS.clear();
        CREDITS.addAll(credits);
    }

    /** The credits the server lists. */
    public static synchronized List<Credit> credits() {
        return new ArrayList<>(CREDITS);
    }
}
