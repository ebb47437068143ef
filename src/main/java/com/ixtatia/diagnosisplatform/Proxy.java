package com.ixtatia.diagnosisplatform;

/**
 * A proxy server: address, port and optional credentials.
 */
public class Proxy {

    private final String userName;
    private final String password;
    private final String address;
    private final int port;

    /**
     * Immutable. Values are stored as given and not checked, e.g. a port outside 0-65535 is kept.
     */
    public Proxy(String userName, String password, String address, int port) {
        this.userName = userName;
        this.password = password;
        this.address = address;
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }
}
