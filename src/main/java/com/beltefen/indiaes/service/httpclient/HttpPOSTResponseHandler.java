/*
 * Decides what a POST response means by sorting its status code with the superclass helpers. On a
 * success status whose Content-Type is missing or is one of the listed types, it reads the body
 * and looks for a login form: one configurable regex finds the FORM text, and a second pulls the
 * URL out of it. On a redirect status it takes the URL from the Location header. Any URL found
 * goes to handleRedirection, which notifies the parent service and throws, so a true result means
 * success with no redirection found.
 */
package com.beltefen.indiaes.service.httpclient;

import com.beltefen.indiaes.common.util.RegExprExtractor;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientException;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpResponseSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class HttpPOSTResponseHandler extends HttpResponseHandler {

    /**
     * Settings key for the regex that finds the FORM text; the key for the URL regex is written
     * inline in getRedirectionUrl.
     */
    private static final String REDIRECTION_FORM_PATTERN_KEY = "auth.login.post.redir.form";
    public static final String HANDLING_TYPE = "POST";
    private final ApplicationLogger logger = ApplicationLogger
            .getLogger(HttpPOSTResponseHandler.class);
    /**
     * Compared by exact string equality, so a value with parameters such as "text/xml;
     * charset=UTF-8" does not match.
     */
    final static String[] APPLICABLE_REDIRECTION_CONTENTTYPES = {"text/xml", "application/x-www-form-urlencoded"};

    public HttpPOSTResponseHandler(HttpClientServiceImpl parent, HttpResponse response) {
        super(parent, response);
    }

    @Override
    public String getHandlingType() {
        return HANDLING_TYPE;
    }

    /**
     * A response with no Content-Type header counts as applicable, so its body is still searched
     * for a login form.
     */
    private boolean applicableContentType() {
        boolean result = true;
        Header contentType = getHttpResponse().getFirstHeader("Content-Type");
        if (contentType != null) {
            final List<String> applicableTypes = Arrays.asList(APPLICABLE_REDIRECTION_CONTENTTYPES);
            result = applicableTypes.contains(contentType.getValue());
        }
        logger.debug("Received response applicable for redirection: " + result);
        return result;
    }

    /**
     * Works in two stages: the FORM regex narrows the body to the form text, then
     * getRedirectionUrl extracts the URL from that text; a null from either stage means no
     * redirection.
     */
    private String redirected(String response) {
        final String defSearchRExpr = "<FORM.+ACTION.+forms/login.fcc.+\"";
        final String redirectionUrlPattern = getConfigSetting(REDIRECTION_FORM_PATTERN_KEY, defSearchRExpr);
        String result = RegExprExtractor.extractMatchingString(response, redirectionUrlPattern);

        if (result != null) {
            logger.debug("Found redirection FORM: " + result);
            result = getRedirectionUrl(result);
            logger.debug("Extracted redirection URL is: " + result);
        }
        return result;
    }

    private String getRedirectionUrl(String content) {
        final String defSearchRExpr = "[^\"]+forms/login.fcc[^\"]+";
        final String redirectionUrlPattern = getConfigSetting("auth.login.post.redir.url", defSearchRExpr);
        String redirection = RegExprExtractor.extractMatchingString(content, redirectionUrlPattern);
        if (redirection != null)
            logger.debug("RedirectionUrl: " + redirection);
        return redirection;
    }

    @Override
    public boolean handleResponse(final int retValue, final String location) throws AuthenticationFailedException, HttpClientException {
        boolean result = true;
        String redirectionUrl = null;
        logger.debug("Starting to handle response from HTTP POST request");
        // A success status with a non-applicable content type keeps result true and triggers no
        // redirection.
        if (isSuccessfulExecutionStatusCode(retValue)) {
            if (applicableContentType()) {
                try {
                    redirectionUrl = redirected(HttpResponseSupport.getResponseBodyAsString(getHttpResponse(), true));
                } catch (final IOException e) {
                    throw new HttpClientException("INDIAES.HTTPCLIENT.02X", "Exception during getting received HTTP response from URL {0}. Caused by {1}", new String[]{location, e.getMessage()});
                }
            }
        } else if (isRedirectionStatusCode(retValue)) {
            final Header locationHeader = getHttpResponse().getFirstHeader("Location");
            if (locationHeader == null) {
                throw new HttpClientException("INDIAES.HTTPCLIENT.02X", "The response is invalid and did not provide the new location for the resource");
            } else {
                redirectionUrl = locationHeader.getValue();
            }
        } else { //case NOT applicable for redirection
            result = false;
            if (isAuthenticationExecutionStatusCode(retValue)) {
                throw new AuthenticationFailedException("INDIAES.AUTH.01X", "Failed to access the location {0}", location);
            }
        }
        // handleRedirection always throws, so this method never returns once a URL has been found.
        if (redirectionUrl != null)
            handleRedirection(redirectionUrl);
        return result;
    }

    /**
     * Returns the value of the first system property (in key order) whose key starts with the given
     * key; the default is kept when the list is null, empty or starts with null.
     */
    private String getConfigSetting(final String key, final String defaultValue) {
        String result = defaultValue;
        try {
            // Only ServiceNotFoundException falls back to the default here; any other exception
            // from the lookup propagates to the caller.
            GlobalSettingsService service = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
            List<String> list = service.getSortedSystemPropertyKeysFilteredOnPrefix(key);
            if (list != null && !list.isEmpty() && list.get(0) != null) {
                result = list.get(0);
                logger.debug("Getting config value: " + result + " for key: " + key);
            }
        } catch (ServiceNotFoundException ex) {
            logger.warn("XENTRY.IFMCORE.0055", "Error getting configuration data. Using default value: " + result + " for key: " + key, ex);
        }
        return result;
    }

}
