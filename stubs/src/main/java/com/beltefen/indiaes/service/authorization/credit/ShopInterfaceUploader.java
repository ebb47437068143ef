/* Stand-in for the shop interface of the credit (billing) server (see com.beltefen.xentry.authorization.ZBusBilling). */
package com.beltefen.indiaes.service.authorization.credit;

import com.beltefen.xentry.authorization.ZBusBilling;
import com.beltefen.xentry.authorization.ZBusTechnicalException;

/** Sends requests to the shop interface and hands them the server's answer. */
public class ShopInterfaceUploader {

    public ShopInterfaceUploader(String shopPath) {
    }

    public void sendRequest(ShopRequest request) throws ZBusTechnicalException {
        request.answer(ZBusBilling.credits());
    }
}
