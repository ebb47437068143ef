package com.beltefen.indiaes.service.globalsettings;

import com.ixtatia.diagnosisplatform.NetworkAPI;
import com.ixtatia.diagnosisplatform.PlatformAPI;
import com.ixtatia.diagnosisplatform.network.Proxy;
import com.ixtatia.diagnosisplatform.utils.NetworkConfiguration;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.commmode.ConnectionMode;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;
import com.beltefen.indiaes.service.interfaces.globalsettings.ServerConfig;
import com.beltefen.indiaes.service.interfaces.globalsettings.StarModeSettingsService;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Hashtable;

import org.xml.sax.Attributes;

/**
 * To provide interface and implementation for accessing GAL network settings.
 *
 *
 */
public class NetworkSettingsService extends XentryServiceSupport implements StarModeSettingsService {

    /** The Constant LOGGER. */
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(NetworkSettingsService.class);

    private static final String UNKNOWN_PLATFORM = "unknown";

    private static final int CONN_AVAILABLE = 1;

    private static final int CONN_NOT_AVAILABLE = 0;

    @Override
    public boolean isOnline() {
        // Online state comes from the platform's network mode and cannot be changed from here.
        return NetworkAPI.isOnlineCapableMode();
    }

    @Override
    public void setOnline(boolean status) {
        throw new UnsupportedOperationException("Set online is not supported");
    }

    @Override
    public int getPreferredAppInstance(int appId) {
        return NetworkAPI.getPreferredAppInstance(appId);
    }

    @Override
    public ServerConfig getServerConfig(int appId) {

        // Empty strings and false are returned when the network configuration is not initialized,
        // so callers never get null fields.
        String address = "";
        String port = "";
        String pingURL = "";
        boolean useProxy = false;

        boolean useSSL = false;

        NetworkConfiguration networkConfig = new NetworkConfiguration(appId);

        if (networkConfig.isInitialized()) {
            address = networkConfig.getHostUrl();
            // The port is handed on as a string, matching the ServerConfig constructor.
            port = String.valueOf(networkConfig.getPort());
            pingURL = networkConfig.getUrl();

            // Check if proxy configuration is defined then use it
            useProxy = networkConfig.isProxied();

            useSSL = networkConfig.useSSL();
        }
        LOGGER.debug("Returning host address is: " + address + " for APPID: " + appId);

        return new ServerConfig(address, port, pingURL, useProxy, useSSL);
    }

    @Override
    public ProxyConfig getProxyConfig(int appId) {
        // The Proxy authentication details should be retrieved based on application ID
        // Get PROXY Configuration for a particular application - getProxyConfiguration()
        // Contains Address(IP), Port, Username, Password
        ProxyConfig pc = new ProxyConfig("", "", "", "");

        Proxy conf = null;

        NetworkConfiguration networkConfig = new NetworkConfiguration(appId);

        if (networkConfig.isInitialized() && networkConfig.getProxyConfiguration() != null) {
            conf = networkConfig.getProxyConfiguration();

            pc.setAddress(conf.getAddress());
            pc.setPort(String.valueOf(conf.getPort()));
            pc.setUserID(conf.getUserName());
            pc.setPassword(conf.getPassword());
        }

        return pc;
    }

    /**
     * Returns whether the application server for the given application ID is available.
     *
     * @return {@code CONN_AVAILABLE} if available, {@code CONN_NOT_AVAILABLE} otherwise.
     */
    @Override
    public int getServerConnectivity(int appId) {
        // Maps the platform's boolean onto the 1/0 int contract of the interface.
        int status = CONN_NOT_AVAILABLE;
        boolean blnStatus = NetworkAPI.isAppServerAvailable(appId);
        if (blnStatus) {
            status = CONN_AVAILABLE;
        }
        return status;
    }

    /**
     * Returns the operating system of the hosting system
     *
     * @return the platform name, or "unknown" if it cannot be determined
     */
    @Override
    public String getSystemType() {
        return PlatformAPI.getPlatformName(UNKNOWN_PLATFORM);
    }

    /**
     * To get the dynamic parameter values provided as custom parameters and stored in the GAL internal DB
     */
    @Override
    public Hashtable<String, String> getDynamicParameters(int appId) {
        Hashtable<String, String> parameters = new Hashtable<String, String>();

        NetworkConfiguration networkConfig = new NetworkConfiguration(appId);

        if (networkConfig.isInitialized()) {
            // Returns a fresh table each time, so callers may modify it without affecting the
            // stored configuration.
            parameters.putAll(networkConfig.getCustomParameters());
        }
        return parameters;
    }

    public void initialize(Attributes attributes) {
    }

    public void logout() {
    }

    public void onExit() {
    }

    /** {@inheritDoc} */
    @Override
    public void start() throws XentryServiceException {
        // need to call the method of the super class!!!
        super.start();
        // operation specific implementation
        if (isOnline()) {
            LOGGER.debug("Integrationframework set to online");
            IntegrationFrameManager.getInstance().setConnectionMode(ConnectionMode.ONLINE);
        } else {
            LOGGER.debug("Integrationframework set to offline");
            IntegrationFrameManager.getInstance().setConnectionMode(ConnectionMode.OFFLINE);
        }
    }

    public String getServiceId() {
        return "NetworkSettingsService";
    }

}
