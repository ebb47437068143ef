package com.beltefen.indiaes.service.interfaces.globalsettings;

import com.beltefen.indiaes.service.interfaces.XentryService;

import java.util.Hashtable;

/**
 * Network settings of the platform: online state, backend servers, proxies.
 */
public interface StarModeSettingsService extends XentryService {

    boolean isOnline();

    void setOnline(boolean status);

    /**
     * Same appId methods as the deprecated ones of GlobalSettingsService, which point callers
     * here.
     */
    int getPreferredAppInstance(int appId);

    ServerConfig getServerConfig(int appId);

    ProxyConfig getProxyConfig(int appId);

    int getServerConnectivity(int appId);

    String getSystemType();

    Hashtable<String, String> getDynamicParameters(int appId);
}
