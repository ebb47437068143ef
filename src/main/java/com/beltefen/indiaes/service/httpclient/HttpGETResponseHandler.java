package com.beltefen.indiaes.service.httpclient;

import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Handles the response of a GET request: a redirection goes to the login (AuthenticationFailedException with the
 * redirected url), 401/403 is an authentication failure, other codes than success give false.
 */
class HttpGETResponseHandler extends HttpResponseHandler {

    /**
     * Returned by getHandlingType. Subclasses for other methods override it with their own method
     * name.
     */
    public static final String HANDLING_TYPE = "GET";

    HttpGETResponseHandler(HttpClientServiceImpl parent, HttpResponse response) {
        super(parent, response);
    }

    @Override
    public String getHandlingType() {
        return HANDLING_TYPE;
    }

    @Override
    public boolean handleResponse(int statusCode, String url) throws AuthenticationFailedException, HttpClientException {
        // Success returns before any header is read, so a successful response never needs a
        // Location header.
        if (isSuccessfulExecutionStatusCode(statusCode)) {
            return true;
        }
        if (isRedirectionStatusCode(statusCode)) {
            // Only the first Location header is used. A redirect without one cannot be followed
            // and is reported as an invalid response.
            Header location = getHttpResponse().getFirstHeader("Location");
            if (location == null) {
                throw new HttpClientException("INDIAES.HTTPCLIENT.02X",
                        "The response is invalid and did not provide the new location for the resource");
            }
            // If handleRedirection returns normally, the status is still checked for
            // authentication below and otherwise ends as false.
            handleRedirection(location.getValue());
        }
        // Checked after success and redirection, so any other status that is not an authentication
        // failure gives false.
        if (isAuthenticationExecutionStatusCode(statusCode)) {
            throw new AuthenticationFailedException("INDIAES.AUTH.01X", "Failed to access the location {0}", url);
        }
        return false;
    }
}
