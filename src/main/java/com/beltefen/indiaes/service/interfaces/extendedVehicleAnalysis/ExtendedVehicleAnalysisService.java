package com.beltefen.indiaes.service.interfaces.extendedVehicleAnalysis;

import com.beltefen.indiaes.iframe.vehiclecontext.fin.Fin;
import com.beltefen.indiaes.service.interfaces.XentryService;

/**
 * Reads more of a vehicle from its FIN than the FIN decoder does.
 */
public interface ExtendedVehicleAnalysisService extends XentryService {

    /** The model id of the vehicle, or null if unknown. */
    String getVINModelID(Fin fin);
}
