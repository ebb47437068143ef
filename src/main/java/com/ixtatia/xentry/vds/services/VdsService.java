package com.ixtatia.xentry.vds.services;

/**
 * The session service of the vehicle data (VDS): prediagnosis data of the vehicle in the workshop.
 * Here only the type that the customer complaints look up; its members are added where they are used.
 */
public interface VdsService {

    /**
     * Listeners are told when prediagnosis data has loaded or has failed to load.
     */
    void addVdsServiceListener(VdsServiceListener listener);

    void removeVdsServiceListener(VdsServiceListener listener);
}
