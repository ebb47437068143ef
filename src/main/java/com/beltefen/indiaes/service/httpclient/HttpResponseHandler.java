package com.beltefen.indiaes.service.httpclient;

import com.beltefen.indiaes.common.util.http.HttpAuthReason;
import com.beltefen.indiaes.common.util.http.HttpAuthRequestValidator;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Superclass for handling the response from HTTP request.
 * A specific handler can be used by defining implementing class.
 *
 */
public abstract class HttpResponseHandler {

    /*
     * HTTP status codes that indicate successful execution of the request.
     */
    private static final Integer[] SUCCESSFUL_EXEC_STATES = {
        HttpStatus.SC_ACCEPTED,
        HttpStatus.SC_OK,
        HttpStatus.SC_CREATED,
        HttpStatus.SC_NO_CONTENT,
        HttpStatus.SC_PARTIAL_CONTENT};
    /*
     * HTTP status codes that indicate authentication issues.
     */
    private static final Integer[] AUTHENTICATION_EXEC_STATES = {
        HttpStatus.SC_UNAUTHORIZED,
        HttpStatus.SC_FORBIDDEN};
    /*
     * HTTP status codes that indicate redirection status.
     */
    private static final Integer[] REDIRECTION_EXEC_STATES = {
        HttpStatus.SC_MOVED_TEMPORARILY,
        HttpStatus.SC_MOVED_PERMANENTLY,
        HttpStatus.SC_SEE_OTHER,
        HttpStatus.SC_TEMPORARY_REDIRECT};
    private final ApplicationLogger logger = ApplicationLogger
            .getLogger(HttpResponseHandler.class);
    private HttpClientServiceImpl httpClientService;
    private HttpResponse httpResponse;

    /**
     * Constructor. Creates a response handler for http response.
     *
     * @param parent   caller of the constructor.
     * @param response http response to be handled.
     */
    public HttpResponseHandler(final HttpClientServiceImpl parent, final HttpResponse response) {
        super();
        this.httpClientService = parent;
        this.httpResponse = response;
    }

    /**
     * Method returns response handling type of the handler.
     *
     * @return handler's type.
     */
    public abstract String getHandlingType();

    /**
     * Implementations decide how the status code maps to success, redirection or failure; url is
     * used for error messages.
     */
    public abstract boolean handleResponse(final int statusCode, final String url) throws AuthenticationFailedException, HttpClientException;

    /**
     * Get http response from current context
     *
     * @return http response
     */
    protected HttpResponse getHttpResponse() {
        return this.httpResponse;
    }

    /**
     * return http client service which creates response
     *
     * @return http client service
     */
    protected HttpClientServiceImpl getHttpClientService() {
        return this.httpClientService;
    }

    /**
     * Handles http redirection to a given url
     *
     * @param newUrl redirected url
     * @throws AuthenticationFailedException auth failure
     */
    protected void handleRedirection(String newUrl) throws AuthenticationFailedException {
        // Never returns normally: the parent service is notified and an
        // AuthenticationFailedException carrying the URL is always thrown.
        logger.debug("redirect to: " + newUrl);
        // The reason may be null; it is then written as "null" into the exception message.
        final HttpAuthReason reason = HttpAuthRequestValidator.analyse(newUrl);
        if (reason != null) {
            logger.debug("authentication reason from redirected URL: " + reason);
        }
        AuthenticationFailedException authException = new AuthenticationFailedException("INDIAES.AUTH.01X", "Failed to access the location because of : " + reason + " . Returned URL is " + newUrl);
        // Callers read the redirected URL from the exception to continue the login flow.
        authException.setRedirectedUrl(newUrl);
        // Notification happens before the throw so the service learns the new URL even if the
        // caller swallows the exception.
        getHttpClientService().notify(newUrl, false);
        throw authException;
    }

    /**
     * Returns <CODE>true</CODE> if the status code provided indicates
     * redirection status, and <CODE>false</CODE> otherwise.
     *
     * @param statusCode status code received on HTTP response.
     * @return true if the status code is redirection code
     */
    protected boolean isRedirectionStatusCode(final int statusCode) {
        // The int is boxed to Integer so contains() can compare it against the boxed constants.
        return Arrays.asList(REDIRECTION_EXEC_STATES).contains(statusCode);
    }

    /**
     * Returns <CODE>true</CODE> if the status code provided indicates
     * successful execution of the request, and <CODE>false</CODE> otherwise.
     *
     * @param statusCode status code received on HTTP response.
     * @return true if provided status code indicates successful execution
     */
    protected boolean isSuccessfulExecutionStatusCode(final int statusCode) {
        return Arrays.asList(SUCCESSFUL_EXEC_STATES).contains(statusCode);
    }

    /**
     * Returns <CODE>true</CODE> if the status code provided indicates
     * authentication error, and <CODE>false</CODE> otherwise.
     *
     * @param statusCode status code received on HTTP response.
     * @return true if provided status code indicates authentication error
     */
    protected boolean isAuthenticationExecutionStatusCode(final int statusCode) {
        return Arrays.asList(AUTHENTICATION_EXEC_STATES).contains(statusCode);
    }

}
