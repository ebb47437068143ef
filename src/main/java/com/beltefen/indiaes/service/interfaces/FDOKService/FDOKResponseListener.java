package com.beltefen.indiaes.service.interfaces.FDOKService;

/**
 * Told whether the FIN of a VIN could be found (onSuccess) or not (onError).
 */
public interface FDOKResponseListener {

    /**
     * Neither callback carries the FIN or a cause, since both take no arguments.
     */
    void onSuccess();

    void onError();
}
