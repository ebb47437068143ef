/*
 * Adds the OAuth token from AuthenticationManager as the Authorization header, but only when the
 * target URL is an allowed site and the request carries no Authorization header yet. The token
 * value is sent as-is, and a null or blank token leaves the request unchanged.
 */
package com.beltefen.indiaes.service.httpclient;

import com.beltefen.indiaes.iframe.auth.AuthenticationConstants;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpRequestWrapper;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class OAUTHTokenAuthentizationInterceptor implements HttpRequestInterceptor {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(OAUTHTokenAuthentizationInterceptor.class);

    /**
     * Overridable point for where the token comes from.
     */
    protected String getOAuthToken() {
        return AuthenticationManager.getInstance().getOAuthToken();
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        // The URL comes from getRequestUrl, which yields an empty string when no URL can be found.
        if (!AuthenticationConstants.isAllowedSite(getRequestUrl(request))) {
            return;
        }
        Header[] authHeaders = request.getHeaders("Authorization");
        // An existing Authorization header takes precedence, so the token is never added next to
        // it.
        if (authHeaders != null && authHeaders.length > 0) {
            LOGGER.info("XENTRY.IFMCORE.0142", "OAUTH TOKEN SKIPPED, another Authorization header set.");
            return;
        }
        String token = getOAuthToken();
        LOGGER.debug("adding OAUTH token");

        if (token != null && !StringUtilities.isEmptyString(token.trim())) {
            // For a wrapper, the header is added to both the original request and the wrapper.
            if (request instanceof HttpRequestWrapper) {
                HttpRequestWrapper httpRequestWrapper = (HttpRequestWrapper) request;
                httpRequestWrapper.getOriginal().addHeader("Authorization", token);
            }
            request.addHeader("Authorization", token);
        }
    }

    /**
     * A wrapper with a target host yields only that host's URI (scheme, host and port, no path).
     * Without a target it recurses into the original request; a plain HttpUriRequest yields its
     * full URI.
     */
    private String getRequestUrl(HttpRequest request) {
        if (request instanceof HttpRequestWrapper) {
            HttpRequestWrapper wrapper = (HttpRequestWrapper) request;
            if (wrapper.getTarget() != null)
                return wrapper.getTarget().toURI();
            else
                return getRequestUrl(wrapper.getOriginal());
        } else if (request instanceof HttpUriRequest) {
            return ((HttpUriRequest) request).getURI().toString();
        }
        return "";
    }
}
