package com.ixtatia.diagnosisplatform;

import com.ixtatia.diagnosisplatform.exceptions.NetworkConfigurationException;
import com.ixtatia.diagnosisplatform.network.Configuration;
import com.ixtatia.diagnosisplatform.network.Proxy;
import com.ixtatia.diagnosisplatform.vehiclenetworksettings.NetworkSettings;

/**
 * The network of the diagnosis platform: backend configurations by application id, proxy and online state.
 * Installed through {@link NetworkAPI#setNetwork(INetwork)}.
 */
public interface INetwork {

    void setEnvironment(String env);

    String getEnvironment();

    /**
     * May return null. NetworkAPI and NetworkConfiguration treat null as no configuration for the
     * id.
     */
    Configuration getConfigurationById(int id);

    /**
     * False when no backend for the application id can be reached.
     */
    boolean isAppServerAvailable(int appId);

    boolean isOnlineCapableMode();

    /**
     * Null means a direct connection. NetworkAPI.getProxy also turns this exception into null.
     */
    Proxy getProxy(String url) throws NetworkConfigurationException;

    boolean getIsProxyEnabled() throws NetworkConfigurationException;

    NetworkSettings getVehicleNetworkSettings() throws NetworkConfigurationException;

    NetworkSettings getVehicleNetworkSettings(String publicKey) throws NetworkConfigurationException;

    String getXentryUpdateServiceIp() throws NetworkConfigurationException;

    int getXentryUpdateServiceMode() throws NetworkConfigurationException;

    int getDetailedOnlineCapableMode() throws NetworkConfigurationException;

    boolean getNetworkConnectivityStatusIndicator() throws NetworkConfigurationException;
}
