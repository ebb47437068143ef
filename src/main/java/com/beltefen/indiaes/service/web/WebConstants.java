package com.beltefen.indiaes.service.web;

/**
 * Only holds keys for system settings; the values are read elsewhere.
 */
public class WebConstants {

    /**
     * Key for system setting that defines the timeout for a http request.
     */
    public static final String KEY_WEB_REQUEST_TIMEOUT = "system.web.timeout";

    /**
     * Key for system setting that defines vehicle context as HTTP POST parameter name.
     */
    public static final String KEY_WEB_POSTPARAM_VC = "system.web.postparam.vehiclecontext";

    /**
     * Key for system setting that defines Vehicle Context Schema path.
     */
    public static final String KEY_WEB_SCHEMALOCATION_VEHICLE_CONTEXT = "system.web.schemalocation.vehiclecontext";

}
