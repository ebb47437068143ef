package com.ixtatia.diagnosisplatform.network;

/**
 * The proxy of a network configuration.
 */
public class Proxy extends com.ixtatia.diagnosisplatform.Proxy {

    /**
     * Same fields as the base Proxy. Configurations and INetwork.getProxy use this type.
     */
    public Proxy(String userName, String password, String address, int port) {
        super(userName, password, address, port);
    }
}
