/* Stand-in for the credit (billing) server's result data (see com.beltefen.xentry.authorization.ZBusBilling). */
package com.ixtatia.zbus.data;

import java.util.HashMap;
import java.util.Map;

/** A result code with named items. */
public class Result {

    private final String resultCode;
    private final Map<String, String> items = new HashMap<>();

    public Result(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultItem(String name) {
        return items.get(name);
    }
}
