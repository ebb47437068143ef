package com.beltefen.indiaes.service.interfaces.globalsettings;

/**
 * Proxy settings: address, port, user id and password (empty strings when there is no proxy).
 */
public class ProxyConfig {

    private String address;
    private String port;
    private String userID;
    private String password;

    /**
     * Empty strings, not null, stand for no proxy, so test with isEmpty() rather than with a null
     * check.
     */
    public ProxyConfig(String address, String port, String userID, String password) {
        this.address = address;
        this.port = port;
        this.userID = userID;
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The fields are mutable, so changing a shared instance changes it for every holder.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
