package com.ixtatia.diagnosisplatform.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend configuration of one application id: host url, port, optional proxy and custom parameters.
 */
public class Configuration {

    private int id;
    private String name;
    private String hostUrl;
    private int port;
    private Proxy proxy;
    /**
     * Keeps insertion order. A parameter with a name already present replaces that value.
     */
    private final Map<String, String> customParameters = new LinkedHashMap<>();

    /**
     * The host url stays null, so NetworkConfiguration reports this as not initialized.
     */
    public Configuration() {
    }

    public Configuration(int id, String name, String hostUrl, int port) {
        this.id = id;
        this.name = name;
        this.hostUrl = hostUrl;
        this.port = port;
    }

    public Configuration addCustomParameter(CustomParameter parameter) {
        customParameters.put(parameter.getName(), parameter.getValue());
        return this;
    }

    /** Takes over what the other configuration sets: its url, port and proxy where given, and its parameters. */
    public void merge(Configuration other) {
        // The host url decides whether the endpoint is taken over. Id, name, url and port move
        // together, so an other configuration with a url but port 0 sets port 0.
        if (other.hostUrl != null) {
            id = other.id;
            name = other.name;
            hostUrl = other.hostUrl;
            port = other.port;
        }
        if (other.proxy != null) {
            proxy = other.proxy;
        }
        // Parameters are added on top: names in other win, and names only here stay.
        customParameters.putAll(other.customParameters);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public int getPort() {
        return port;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public Map<String, String> getCustomParameters() {
        // The live map, so changes by callers change this configuration.
        return customParameters;
    }
}
