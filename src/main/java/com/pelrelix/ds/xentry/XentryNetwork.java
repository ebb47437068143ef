/*
 * Supplies network settings to the diagnosis platform through the INetwork interface, drawing on
 * two sources. Backend service addresses come from global system settings whose keys start with
 * system.india.url. On the first lookup these are read once into a map from node to service id to
 * Configuration, and getConfigurationById picks the inner map for the environment named by the
 * system.india.environment setting, which defaults to emea. Proxy, vehicle network and update
 * service queries go to one lazily created Network object, and each wraps that object's
 * NetworkCoreException or JavaWrapperException in a NetworkConfigurationException. The environment
 * can be read but not set, and both availability checks answer true.
 */
package com.pelrelix.ds.xentry;

import com.ixtatia.diagnosisplatform.INetwork;
import com.ixtatia.diagnosisplatform.Network;
import com.ixtatia.diagnosisplatform.exceptions.JavaWrapperException;
import com.ixtatia.diagnosisplatform.exceptions.NetworkConfigurationException;
import com.ixtatia.diagnosisplatform.exceptions.NetworkCoreException;
import com.ixtatia.diagnosisplatform.network.Configuration;
import com.ixtatia.diagnosisplatform.network.CustomParameter;
import com.ixtatia.diagnosisplatform.network.Proxy;
import com.ixtatia.diagnosisplatform.vehiclenetworksettings.NetworkSettings;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XentryNetwork implements INetwork
{
    private static final String KEY_PREFIX = "system.india.url";
    private static final String ENV_KEY = "system.india.environment";
    private static final String DEFAULT_ENV = "emea";
    /**
     * Filled once in the static block below and only read afterwards, this map gives a port to
     * URLs that name none.
     */
    private static final Map<String, Integer> DEFAULT_PORTS_FOR_PROTOCOLS = new HashMap<String, Integer>();
    private static final ApplicationLogger LOGGER = ApplicationLogger
        .getLogger(XentryNetwork.class);

    static
    {
        DEFAULT_PORTS_FOR_PROTOCOLS.put("http", 80);
        DEFAULT_PORTS_FOR_PROTOCOLS.put("https", 443);
    }

    /**
     * Null until the first getConfigurationById call, then a map from node name, which
     * getConfigurationById matches against the environment, to service id to Configuration; once
     * assigned it is never rebuilt.
     */
    private Map<String, Map<Integer, Configuration>> configurations;
    private Network dpApiNetwork;
    private String environment;

    /**
     * Always throws, because the environment comes only from the system setting read by
     * getConfiguredEnvironment.
     */
    @Override
    public void setEnvironment(String env)
    {
        throw new UnsupportedOperationException(
            "Setting environment is not permitted for XD.");
    }

    @Override
    public String getEnvironment()
    {
        return getConfiguredEnvironment();
    }

    /**
     * Reads the setting on the first call only and caches the result in the environment field. A
     * missing settings service, a missing value or a blank value such as two spaces all yield
     * emea, and that default is cached too, so a setting added later is not seen. A non-blank
     * value is stored as given, without trimming.
     */
    protected String getConfiguredEnvironment()
    {
        if (environment == null)
        {
            GlobalSettingsService gss = getGss();
            String env = gss != null ? gss.getSystemSetting(ENV_KEY) : null;
            environment = env != null && env.trim().length() > 0 ? env
                : DEFAULT_ENV;
        }
        return environment;
    }

    /**
     * Returns null instead of throwing when the settings service is not registered, after logging
     * an error; both callers in this class check for null.
     */
    protected GlobalSettingsService getGss()
    {
        try
        {
            return IntegrationFrameManager.getSettingsService();
        }
        catch (ServiceNotFoundException e)
        {
            LOGGER.error("XENTRY.IFMCORE.0165",
                "Unable to read configuration.");
        }
        return null;
    }

    /**
     * Builds the configuration map on the first call only. The map is created before the settings
     * service is asked, so when the service is missing the map stays empty and the read is not
     * tried again.
     */
    private void readBackendUrlsConfiguration()
    {
        if (configurations != null)
        {
            return;
        }
        configurations = new HashMap<String, Map<Integer, Configuration>>();
        GlobalSettingsService gss = getGss();
        if (gss != null)
        {
            Properties props = gss
                .getSystemPropertiesFilteredOnPrefix(KEY_PREFIX);
            for (Map.Entry<Object, Object> entry : props.entrySet())
            {
                String key = entry.getKey().toString();
                // Drops the prefix and the dot after it, so system.india.url.emea.5 gives emea.5,
                // which splits into node emea and id 5.
                String subKey = key.substring(KEY_PREFIX.length() + 1);
                String node = null;
                Integer id = null;
                String customParamName = null;

                // parameter names with more than one point in it are not
                // working with the
                // split-function, so they have to be split at the end
                String[] subKeyParts = subKey.split("\\.");
                if (subKeyParts.length > 1)
                {
                    node = subKeyParts[0];
                    id = Integer.valueOf(subKeyParts[1]);

                    // A key counts as a custom parameter only when it has exactly four segments
                    // with parameter third; for example emea.5.parameter.timeout gives
                    // customParamName timeout. Any other key of two or more segments, including
                    // emea.5.parameter.a.b, is handled as a URL value.
                    if ((subKeyParts.length == 4)
                        && subKeyParts[2].equals("parameter"))
                    {
                        customParamName = subKeyParts[3];
                    }
                }
                // A single-segment key such as emea has no id, so it is logged and skipped.
                if (id == null)
                {
                    LOGGER.warn("XENTRY.IFMCORE.0167",
                        "Unable to read the service ID.");
                    continue;
                }
                else
                {
                    if (!configurations.containsKey(node))
                    {
                        configurations.put(node,
                            new HashMap<Integer, Configuration>());
                    }
                    // The text after the last dot becomes the name passed on. For
                    // emea.5.parameter.timeout it is timeout, while for a plain URL key like
                    // emea.5 it is just 5, which then appears only in the invalid-URL warning.
                    String parameterName = key
                        .substring(key.lastIndexOf(".") + 1);
                    Configuration newConfiguration = createConfiguration(id,
                        parameterName, (String)entry.getValue(),
                        customParamName);
                    // A null result from an unparsable URL adds nothing. Otherwise the entry for
                    // this node and id is created, or an existing one takes in the new values
                    // through merge, so a URL key and its parameter keys for the same node and id
                    // share one stored Configuration.
                    if (newConfiguration != null)
                    {
                        Configuration storedConfiguration = configurations
                            .get(node).get(id);
                        if (storedConfiguration != null)
                        {
                            storedConfiguration.merge(newConfiguration);
                        }
                        else
                        {
                            configurations.get(node).put(id,
                                newConfiguration);
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Builds a one-entry Configuration from one setting. Here gssKey is the last key segment, and
     * parameterName is the custom parameter name found by the caller, which is non-null only for
     * keys with parameter as their third segment.
     */
    protected Configuration createConfiguration(int id, String gssKey,
        String gssValue, String parameterName)
    {
        Configuration configuration = null;

        if (parameterName != null)
        {
            // no URL here, configuration is on custom parameter level
            configuration = new Configuration().addCustomParameter(
                new CustomParameter(gssKey, gssValue.trim()));
        }
        else
        {
            String urlStr = gssValue.trim();
            URL url;
            try
            {
                url = new URL(urlStr);
            }
            catch (MalformedURLException e)
            {
                LOGGER.warn("XENTRY.IFMCORE.0162",
                    "Invalid URL value (" + urlStr + ") of the property: "
                        + gssKey);
                return null;
            }

            int port = url.getPort() > 0 ? url.getPort()
                : DEFAULT_PORTS_FOR_PROTOCOLS.get(url.getProtocol());
            if (url.getPort() > 0)
            {
                urlStr = urlStr.substring(0, urlStr.lastIndexOf(":"));
            }
            if (urlStr.endsWith(":"))
            {
                urlStr = urlStr.substring(0, urlStr.length() - 1);
            }
            configuration = new Configuration(id, null, urlStr, port);
        }

        return configuration;
    }

    /**
     * Reads the settings on first use, then looks up the map for the environment. An unknown
     * environment is logged and yields null, while a known environment without this id yields null
     * with no log entry.
     */
    @Override
    public Configuration getConfigurationById(int id)
    {
        readBackendUrlsConfiguration();
        String key = getEnvironment();
        if (configurations.containsKey(key))
        {
            return configurations.get(key).get(id);
        }
        LOGGER.error("XENTRY.IFMCORE.0166",
            "Network configuration not found. App ID: " + id);
        return null;
    }

    /**
     * Lazily creates the DPApi network instance and reuses it afterwards.
     * 
     * @return network instance
     * @throws NetworkCoreException
     * @throws JavaWrapperException
     */
    protected Network getNetwork() throws NetworkCoreException,
        JavaWrapperException
    {
        if (dpApiNetwork != null)
        {
            return dpApiNetwork;
        }
        // Reached on the first call or after an earlier constructor call threw, because the field
        // is assigned only when construction succeeds.
        dpApiNetwork = new Network();
        return dpApiNetwork;
    }

    /**
     * Ignores appId and answers true without querying anything, logging a warning on each call;
     * isOnlineCapableMode below behaves the same way.
     */
    @Override
    public boolean isAppServerAvailable(int appId)
    {
        LOGGER.warn("XENTRY.IFMCORE.0164",
            "isAppServerAvailable: returns always true");
        return true;
    }

    @Override
    public boolean isOnlineCapableMode()
    {
        LOGGER.warn("XENTRY.IFMCORE.0163",
            "isOnlineCapableMode: returns always true");
        return true;
    }

    @Override
    public Proxy getProxy(String uRL) throws NetworkConfigurationException
    {
        try
        {
            // Copies the platform's proxy into the network Proxy type field by field, and passes
            // back null when the platform returns no proxy.
            com.ixtatia.diagnosisplatform.Proxy dpApiProxy = getNetwork()
                .getProxy(uRL);
            return dpApiProxy != null ? new Proxy(dpApiProxy.getUserName(),
                dpApiProxy.getPassword(), dpApiProxy.getAddress(),
                dpApiProxy.getPort()) : null;
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't provide proxy settings from DPApi for url: " + uRL, e);
        }
    }

    @Override
    public boolean getIsProxyEnabled() throws NetworkConfigurationException
    {
        try
        {
            Boolean enabled = getNetwork().getProxyConfiguration()
                .getIsProxyEnabled();
            // A null flag from the platform counts as disabled.
            return enabled != null ? enabled : false;
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't check proxy state from DPApi.", e);
        }
    }

    /**
     * This and the remaining getters only forward to the shared Network instance and turn its two
     * checked exceptions into NetworkConfigurationException, keeping the original as the cause.
     */
    @Override
    public NetworkSettings getVehicleNetworkSettings()
        throws NetworkConfigurationException
    {
        try
        {
            return getNetwork().getVehicleNetworkSettings();
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't provide vehicle network settings from DPApi.", e);
        }
    }

    @Override
    public NetworkSettings getVehicleNetworkSettings(String publicKey)
        throws NetworkConfigurationException
    {
        try
        {
            return getNetwork().getVehicleNetworkSettings(publicKey);
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't provide vehicle network settings for key: " + publicKey,
                e);
        }
    }

    @Override
    public String getXentryUpdateServiceIp()
        throws NetworkConfigurationException
    {
        try
        {
            return getNetwork().getXentryUpdateServiceIp();
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't provide Xentry update service IP.", e);
        }
    }

    @Override
    public int getXentryUpdateServiceMode()
        throws NetworkConfigurationException
    {
        try
        {
            return getNetwork().getXentryUpdateServiceMode();
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't provide Xentry update service mode.", e);
        }
    }

    @Override
    public int getDetailedOnlineCapableMode()
        throws NetworkConfigurationException
    {
        try
        {
            return getNetwork().getDetailedOnlineCapableMode();
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't provide detail online capable mode.", e);
        }
    }

    @Override
    public boolean getNetworkConnectivityStatusIndicator()
        throws NetworkConfigurationException
    {
        try
        {
            return getNetwork().getNetworkConnectivityStatusIndicator();
        }
        catch (NetworkCoreException | JavaWrapperException e)
        {
            throw new NetworkConfigurationException(
                "Can't provide network conectivity status indicator.", e);
        }
    }
}
