package com.ixtatia.diagnosisplatform.utils;

import com.ixtatia.diagnosisplatform.INetwork;
import com.ixtatia.diagnosisplatform.NetworkAPI;
import com.ixtatia.diagnosisplatform.network.Configuration;
import com.ixtatia.diagnosisplatform.network.Proxy;

import java.util.Collections;
import java.util.Map;

/**
 * The backend configuration of one application id, read from the installed network. Not initialized when the
 * network has no configuration for the id.
 */
public class NetworkConfiguration {

    private final int appId;
    private final Configuration configuration;

    public NetworkConfiguration(int appId) {
        this.appId = appId;
        INetwork network = NetworkAPI.getNetwork();
        // Read once here. A later NetworkAPI.setNetwork does not change this object.
        this.configuration = network == null ? null : network.getConfigurationById(appId);
    }

    public boolean isInitialized() {
        // A configuration without a host url counts as absent.
        return configuration != null && configuration.getHostUrl() != null;
    }

    /** The host url without port, e.g. https://host. */
    public String getHostUrl() {
        return configuration == null ? null : configuration.getHostUrl();
    }

    public int getPort() {
        return configuration == null ? 0 : configuration.getPort();
    }

    /** Host url and port. */
    public String getUrl() {
        return isInitialized() ? getHostUrl() + ":" + getPort() : null;
    }

    /** Host url and port followed by the given path. */
    public String getConstructedUrlAsString(String path) {
        String base = getUrl();
        if (base == null) {
            // Without a configuration the path is returned alone, unchanged, and may be null.
            return path;
        }
        if (path == null || path.isEmpty()) {
            return base;
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    public boolean isProxied() {
        return getProxyConfiguration() != null;
    }

    public Proxy getProxyConfiguration() {
        return configuration == null ? null : configuration.getProxy();
    }

    public boolean useSSL() {
        String host = getHostUrl();
        return host != null && host.toLowerCase().startsWith("https");
    }

    public Map<String, String> getCustomParameters() {
        // An empty map rather than null. Otherwise the configuration's live map is returned.
        return configuration == null ? Collections.<String, String>emptyMap() : configuration.getCustomParameters();
    }

    @Override
    public String toString() {
        return "Network configuration for application " + appId + ": " + (isInitialized() ? getUrl() : "none");
    }
}
