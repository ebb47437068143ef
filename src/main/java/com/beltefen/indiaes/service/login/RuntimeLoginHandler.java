package com.beltefen.indiaes.service.login;

import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.ixtatia.diagnosisplatform.utils.NetworkConfiguration;
import com.pelrelix.ds.util.ApplicationLogger;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Base of the login handlers: the login server (from the network configuration), the HTTP client and the login
 * dialog they work with.
 */
public abstract class RuntimeLoginHandler {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(RuntimeLoginHandler.class);

    /** Scheme, host and port of the login server, e.g. https://login.example:443. */
    protected String loginServer;

    /**
     * Set through setHttpClient; stays null until then.
     */
    protected HttpClient client;

    /**
     * Set through setLoginDialog; stays null until then.
     */
    protected RuntimeLoginDialogIfc loginDialog;

    /** Reads the handler's settings. */
    public abstract void configure(GlobalSettingsService gss);

    /** True if the redirected page belongs to this handler's login flow. */
    public abstract boolean fillPropertiesFromRedirection(String redirectPage);

    public void setHttpClient(HttpClient client) {
        this.client = client;
    }

    public void setLoginDialog(RuntimeLoginDialogIfc loginDialog) {
        this.loginDialog = loginDialog;
    }

    public void setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
        // Only the URL string is kept. The configuration object itself is not held.
        this.loginServer = networkConfiguration.getUrl();
    }

    /** Logs the request (method and url) and returns it. */
    protected <T extends HttpRequestBase> T logRequest(T request) {
        // Logged at debug level only. The same request is returned so a caller can log it inline
        // where it builds the request.
        LOGGER.debug("Login request: " + request.getMethod() + " " + request.getURI());
        return request;
    }
}
