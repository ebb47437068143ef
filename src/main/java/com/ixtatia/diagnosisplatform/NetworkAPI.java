package com.ixtatia.diagnosisplatform;

import com.ixtatia.diagnosisplatform.exceptions.NetworkConfigurationException;
import com.ixtatia.diagnosisplatform.network.Configuration;
import com.ixtatia.diagnosisplatform.network.Proxy;

/**
 * Static access to the installed {@link INetwork}. Without a network nothing is online and there is no proxy.
 */
public final class NetworkAPI {

    /**
     * Volatile, so a network installed on one thread is seen by callers on others.
     */
    private static volatile INetwork network;

    private NetworkAPI() {
    }

    public static INetwork getNetwork() {
        return network;
    }

    public static void setNetwork(INetwork newNetwork) {
        network = newNetwork;
    }

    public static boolean isOnlineCapableMode() {
        // Read once into a local, so a concurrent setNetwork(null) between the null check and the
        // call cannot throw NullPointerException.
        INetwork n = network;
        return n != null && n.isOnlineCapableMode();
    }

    public static boolean isAppServerAvailable(int appId) {
        INetwork n = network;
        return n != null && n.isAppServerAvailable(appId);
    }

    /** The instance of the application's server configuration: its id, or -1 when none is configured. */
    public static int getPreferredAppInstance(int appId) {
        INetwork n = network;
        Configuration c = n == null ? null : n.getConfigurationById(appId);
        // -1 both without a network and without a configuration for the id.
        return c == null ? -1 : c.getId();
    }

    /** The proxy for the url, or null for a direct connection or when the network cannot tell. */
    public static Proxy getProxy(String url) {
        INetwork n = network;
        if (n == null) {
            return null;
        }
        try {
            return n.getProxy(url);
        } catch (NetworkConfigurationException e) {
            return null;
        }
    }
}
