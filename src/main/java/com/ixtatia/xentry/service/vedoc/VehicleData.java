package com.ixtatia.xentry.service.vedoc;

/**
 * What the vehicle document service knows of a vehicle: its FIN and the engine and transmission ids.
 */
public interface VehicleData {

    /**
     * The FIN the data belongs to.
     */
    String getFin();

    String getEngineID();

    String getTransmissionID();
}
