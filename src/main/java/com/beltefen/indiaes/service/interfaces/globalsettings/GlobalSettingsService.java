package com.beltefen.indiaes.service.interfaces.globalsettings;

import com.beltefen.indiaes.service.interfaces.XentryService;

import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The global settings service (GSS): system, user, language and log settings read from the settings files named in
 * the service registry.
 */
public interface GlobalSettingsService extends XentryService {

    String getSystemSetting(String key);

    void setSystemSetting(String key, String value);

    /**
     * Splits the setting at the separator. The set drops duplicates, unlike getSystemSettingList.
     */
    Set<String> getSystemSettingSet(String key, String separator);

    List<String> getSystemSettingList(String key, String separator);

    /**
     * Only the keys starting with the prefix are returned, in sorted order.
     */
    List<String> getSortedSystemPropertyKeysFilteredOnPrefix(String prefix);

    Properties getSystemPropertiesFilteredOnPrefix(String prefix);

    /**
     * ApplicationIdProvider passes its current value as defaultValue and expects it back for an
     * absent key.
     */
    int getIntValue(String key, int defaultValue);

    boolean getBooleanValue(String key, boolean defaultValue);

    String getServiceId();

    /**
     * userPref names the preference and selectedKey is the choice stored for the current user.
     * getCurrentUserSettings reads it back.
     */
    void setCurrentUserSettings(String userPref, String selectedKey);

    String getCurrentUserSettings(String userPref);

    String getUserSelectedUnitSystem();

    String getUserSelectedDateFormat();

    String getUserSelectedTimeFormat();

    String getUserSelectDateTimeValidFormat();

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    int getPreferredAppInstance(int appId);

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    ProxyConfig getProxyConfig(int appId);

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    ServerConfig getServerConfig(int appId);

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    int getServerConnectivity(int appId);

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    String getSystemType();

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    boolean isOnline();

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    void setOnline(boolean status);

    /** @deprecated use the StarModeSettingsService */
    @Deprecated
    Hashtable<String, String> getDynamicParameters(int appId);
}
