package com.beltefen.indiaes.service.interfaces.globalsettings;

/**
 * A backend server: address, port, ping url and whether it is reached through a proxy and over SSL.
 */
public class ServerConfig {

    private final String address;
    private final String port;
    private final String pingURL;
    private final boolean useProxy;
    private final boolean useSSL;

    /**
     * All fields are final, so a changed server needs a new ServerConfig.
     */
    public ServerConfig(String address, String port, String pingURL, boolean useProxy, boolean useSSL) {
        this.address = address;
        this.port = port;
        this.pingURL = pingURL;
        this.useProxy = useProxy;
        this.useSSL = useSSL;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        // The port is text, like ProxyConfig's port. Parse it before using it as a number.
        return port;
    }
}
