package com.ixtatia.diagnosisplatform;

import com.ixtatia.diagnosisplatform.exceptions.JavaWrapperException;
import com.ixtatia.diagnosisplatform.exceptions.NetworkCoreException;
import com.ixtatia.diagnosisplatform.vehiclenetworksettings.NetworkSettings;

/**
 * The platform's own network facts. This platform connects directly: no proxy, no update service,
 * no vehicle network settings.
 */
public class Network {

    public Network() throws NetworkCoreException, JavaWrapperException {
    }

    /** The proxy for the url; null means a direct connection. */
    public Proxy getProxy(String url) {
        // This is the package's own Proxy, not network.Proxy. It is always null, so every url is a
        // direct connection.
        return null;
    }

    public ProxyConfiguration getProxyConfiguration() {
        // Boolean.FALSE, never null, so unboxing getIsProxyEnabled() cannot throw
        // NullPointerException.
        return new ProxyConfiguration(Boolean.FALSE);
    }

    public NetworkSettings getVehicleNetworkSettings() {
        // A new, empty settings object on each call. The public key is ignored.
        return new NetworkSettings();
    }

    public NetworkSettings getVehicleNetworkSettings(String publicKey) {
        return new NetworkSettings();
    }

    public String getXentryUpdateServiceIp() {
        return null;
    }

    public int getXentryUpdateServiceMode() {
        return 0;
    }

    public int getDetailedOnlineCapableMode() {
        return 0;
    }

    public boolean getNetworkConnectivityStatusIndicator() {
        return false;
    }

    /** Whether a proxy is switched on. */
    public static class ProxyConfiguration {

        private final Boolean proxyEnabled;

        public ProxyConfiguration(Boolean proxyEnabled) {
            this.proxyEnabled = proxyEnabled;
        }

        public Boolean getIsProxyEnabled() {
            return proxyEnabled;
        }
    }
}
