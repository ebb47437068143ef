package com.ixtatia.xentry.service.vedoc;

/**
 * The vehicle document service: the vehicle data of a FIN or VIN, asked of the backend.
 */
public interface VeDocService {

    void requestVehicleData(String fin, ServiceDataListener<VehicleData, VeDocServiceException> listener);

    /**
     * Blocks until the answer arrives; a failure is thrown.
     */
    VehicleData requestVehicleDataAndWait(String fin) throws VeDocServiceException;
}
