/* Stand-in for the shop interface of the credit (billing) server (see com.beltefen.xentry.authorization.ZBusBilling). */
package com.beltefen.indiaes.service.authorization.credit;

import com.beltefen.indiaes.service.interfaces.authorization.Credit;
import com.beltefen.xentry.authorization.ZBusBilling;
import com.ixtatia.zbus.data.Result;

import java.util.List;

/** Activates a credit: refused (unpaid). */
public class ActivateCreditRequest extends ShopRequest {

    private Result result;

    public ActivateCreditRequest(String creditId) {
    }

    @Override
    void answer(List<Credit> serverCredits) {
        result = new Result(ZBusBilling.NOT_PAID);
    }

    public Result getResult() {
        return result;
    }
}
