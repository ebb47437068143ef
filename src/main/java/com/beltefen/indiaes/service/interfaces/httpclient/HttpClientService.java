package com.beltefen.indiaes.service.interfaces.httpclient;

import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.service.interfaces.HttpService;
import com.beltefen.indiaes.service.interfaces.XentryService;

import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.auth.Credentials;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * The kernel's HTTP client: runs requests with the login's cookies and token; {@code execute} takes part in the
 * login (a request redirected to the login page waits for the login), {@code executeBasic} does not.
 */
public interface HttpClientService extends XentryService, HttpService {

    /**
     * The caller owns the returned response and must close it to release the connection. May block
     * until the login completes.
     */
    CloseableHttpResponse execute(HttpUriRequest request)
            throws IOException, AuthenticationFailedException, HttpClientException;

    CloseableHttpResponse execute(HttpUriRequest request, int timeout)
            throws IOException, AuthenticationFailedException, HttpClientException;

    /**
     * The handler gets either the response or the exception, as PostExecuteHandler describes.
     */
    CloseableHttpResponse execute(HttpUriRequest request, PostExecuteHandler postExecuteHandler)
            throws IOException, AuthenticationFailedException, HttpClientException;

    CloseableHttpResponse execute(HttpUriRequest request, PostExecuteHandler postExecuteHandler, int timeout)
            throws IOException, AuthenticationFailedException, HttpClientException;

    /**
     * Takes no part in the login, hence no AuthenticationFailedException in its signature. The
     * caller still closes the response.
     */
    CloseableHttpResponse executeBasic(HttpUriRequest request) throws IOException, HttpClientException;

    CloseableHttpResponse executeBasic(HttpUriRequest request, int timeoutInMilliSeconds)
            throws IOException, HttpClientException;

    /**
     * Every failure comes as HttpClientSoapException, which is also an HttpClientException.
     */
    SOAPMessage sendSoapMessage(SOAPMessage request, String endpointURL) throws HttpClientSoapException;

    SOAPMessage sendSoapMessage(SOAPMessage request, String endpointURL, int requestTimeoutInMilliSeconds)
            throws HttpClientSoapException;

    /** @deprecated the proxy comes from the network configuration */
    @Deprecated
    void setProxy(String host, int port, String username, String password);

    /** @deprecated credentials for a host; kept for old callers */
    @Deprecated
    void setAuthentication(HttpHost authPrincipal, Credentials credentials);
}
