/* Stand-in for the shop interface of the credit (billing) server (see com.beltefen.xentry.authorization.ZBusBilling). */
package com.beltefen.indiaes.service.authorization.credit;

/** A request sent to the shop interface. */
public abstract class ShopRequest {

    /** Takes the server's answer. */
    abstract void answer(java.util.List<com.beltefen.indiaes.service.interfaces.authorization.Credit> serverCredits);
}
