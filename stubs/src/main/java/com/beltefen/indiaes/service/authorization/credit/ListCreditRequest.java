/* Stand-in for the shop interface of the credit (billing) server (see com.beltefen.xentry.authorization.ZBusBilling). */
package com.beltefen.indiaes.service.authorization.credit;

import com.beltefen.indiaes.service.interfaces.authorization.Credit;

import java.util.ArrayList;
import java.util.List;

/** Lists the credits of an application and hardware. */
public class ListCreditRequest extends ShopRequest {

    private List<Credit> credits = new ArrayList<>();

    public ListCreditRequest(String appId, String hardwareId) {
    }

    @Override
    void answer(List<Credit> serverCredits) {
        credits = serverCredits;
    }

    public List<Credit> getCredits() {
        return credits;
    }
}
