/*
 * Wraps an HttpClientService and passes request execution, SOAP exchange, cookie, location
 * listener, proxy, credential and lifecycle calls through to it. When the wrapped client is null,
 * most methods skip the call. Void methods then do nothing and value-returning methods give null,
 * so a null response or SOAP reply can mean either that no client is wrapped or that the client
 * itself returned null. performsLogin is the one method that calls the client without that check.
 * Equality and hash follow the identity of the wrapped client, supportCallbacks is always false,
 * and the service id is the constant "HttpClientService".
 */
package com.beltefen.indiaes.iframe.auth.support;

import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientException;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientSoapException;
import com.beltefen.indiaes.service.interfaces.httpclient.PostExecuteHandler;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;

import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;
import java.util.EventListener;

import org.apache.http.HttpHost;
import org.apache.http.auth.Credentials;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.xml.sax.Attributes;

/**
 * 
 * Wrapper for HttpClientServices
 */
public class HttpClientSupport extends XentryServiceSupport implements HttpClientService, EventListener {
	
	/**
	 * The client that all forwarding goes to; null is allowed and turns the guarded methods into
	 * no-ops.
	 */
	private HttpClientService httpClient;

	/**
	 * Constructor.
	 * 
	 * @param origin
	 */
	public HttpClientSupport(HttpClientService origin) {
		this.httpClient = origin;
	}


	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof HttpClientSupport && this.httpClient != null) {
			HttpClientSupport ref = (HttpClientSupport) obj;
			// Reference comparison: wrappers are equal only around the same client instance, and a
			// wrapper around null equals nothing, not even itself.
			result = this.httpClient == ref.httpClient;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the client's own hash, or 0 when no client is wrapped, whereas
		// the browser wrapper uses 1 for the same case.
		if ( this.httpClient != null) {
			return this.httpClient.hashCode();
		}
		return 0;
	}
	
	// --------------------------------------------------------------------------------

	
	/**
	 *  Register interested LocationModificationListener
	 *  
	 *  @param listener The LocationModificationListener to register
	 */
	public void register( LocationModificationListener listener )
	{
		// Same effect as addLocationListener: the listener ends up on the wrapped client, so its
		// events come from the client.
		if ( this.httpClient != null)
		{
			this.httpClient.addLocationListener(listener);
		}
	}

	
	/**
	 * Unregister LocationModificationListener
	 * 
	 * @param listener The LocationModificationListener to unregister
	 */
	public void unregister( LocationModificationListener listener )
	{
		// Same effect as removeLocationListener; removal goes to the client where the listener was
		// added.
		if ( this.httpClient != null)
		{
			this.httpClient.removeLocationListener(listener);
		}
	}

	
	/**
	 * Getter for the httpClient service instance
	 * 
	 * @return The httpClient service instance
	 */
	public HttpClientService getHttpClient() {
		// Returns the field directly, null when the wrapper was built with null; callers get the
		// unwrapped client and bypass the null checks here.
		return this.httpClient;
	}

	
	
	@Override
	public CloseableHttpResponse execute( HttpUriRequest httpMethod ) throws IOException, AuthenticationFailedException, HttpClientException {
		// The response is returned without being read or closed, so the caller owns it and must
		// close it. IOException, AuthenticationFailedException and HttpClientException from the
		// client pass through unchanged.
		CloseableHttpResponse result = null;
		if ( this.httpClient != null)
		{
			result = this.httpClient.execute(httpMethod);
		}
		return result;
		
	}

	@Override
	public CloseableHttpResponse execute( HttpUriRequest httpMethod, int timeout) throws IOException, AuthenticationFailedException, HttpClientException {
		CloseableHttpResponse result = null;
		if ( this.httpClient != null)
		{
			// Same as the single-argument execute; the timeout is passed to the client without any
			// check or conversion, so the client alone decides how to read it.
			result = this.httpClient.execute(httpMethod, timeout);
		}
		return result;
		
	}	
	
	@Override
	public CloseableHttpResponse execute( HttpUriRequest httpMethod, PostExecuteHandler postExecutionHander ) throws IOException, AuthenticationFailedException, HttpClientException
	{    
		CloseableHttpResponse result = null;
		if ( this.httpClient != null)
		{
			// The post-execute handler goes to the client untouched; this wrapper never invokes it
			// itself.
			result = this.httpClient.execute( httpMethod, postExecutionHander );
		}
		return result;
	}	
	
	@Override
	public CloseableHttpResponse execute( HttpUriRequest httpMethod, PostExecuteHandler postExecutionHander , int timeout) throws IOException, AuthenticationFailedException, HttpClientException
	{    
		CloseableHttpResponse result = null;
		if ( this.httpClient != null)
		{
			// Combines the handler and timeout variants, passing both arguments through in the
			// same order.
			result = this.httpClient.execute( httpMethod, postExecutionHander, timeout);
		}
		return result;
	}	
	/**
	 * Unlike execute, declares no AuthenticationFailedException, so only IOException and
	 * HttpClientException can reach the caller from here.
	 */
	@Override
	public CloseableHttpResponse executeBasic(HttpUriRequest httpMethod) throws IOException, HttpClientException
	{
		CloseableHttpResponse result = null;
		if ( this.httpClient != null)
		{
			result = this.httpClient.executeBasic( httpMethod ); 
		}
		
		return result;		
	}

	@Override
	public CloseableHttpResponse executeBasic(HttpUriRequest httpMethod, int timeoutInMilliSeconds) throws IOException ,HttpClientException
	{
		CloseableHttpResponse result = null;
		if ( this.httpClient != null)
		{
			// The timeout is neither checked nor converted here, so zero or negative values reach
			// the client as given.
			result = this.httpClient.executeBasic( httpMethod, timeoutInMilliSeconds ); 
		}
		
		return result;		
	}
	
	@Override
	public SOAPMessage sendSoapMessage(SOAPMessage request, String endpointURL) throws HttpClientSoapException
	{
		// Null when no client is wrapped; an HttpClientSoapException from the client is the only
		// checked failure and passes through.
		SOAPMessage result = null;
		if ( this.httpClient != null)
		{
			result = this.httpClient.sendSoapMessage(request, endpointURL);
		}		
		return result;
	}
	
	@Override
	public SOAPMessage sendSoapMessage(SOAPMessage request, String endpointURL, int requestTimeoutInMilliSeconds) throws HttpClientSoapException
	{
		SOAPMessage result = null;
		if ( this.httpClient != null)
		{
			// Same as the two-argument version, with the request timeout passed through
			// unconverted.
			result = this.httpClient.sendSoapMessage(request, endpointURL, requestTimeoutInMilliSeconds);
		}		
		return result;		
	}
	
	// --------------------------------------------------------------------------------
	// HttpService
	// --------------------------------------------------------------------------------

	
	/**
	 * Add the given listener to the LocationModificationListener's list
	 * 
	 * @param listener The LocationModificationListener to add
	 */
	@Override
	public void addLocationListener(LocationModificationListener listener) {

		// Duplicate registrations, and removal of a listener that was never added, are left to the
		// client to handle.
		if (this.httpClient != null) {
			this.httpClient.addLocationListener(listener);
		}

	}
	
	
	/**
	 * Removes the given LocationModificationListener from the listener list
	 * 
	 * @param listener The LocationModificationListener to remove
	 */
	@Override
	public void removeLocationListener(LocationModificationListener listener) {

		if (this.httpClient != null) {
			this.httpClient.removeLocationListener(listener);
		}

	}
		
	
	/**
	 * Getter for cookies
	 * 
	 * @param url The url to match cookies to
	 * 
	 * @return The cookies
	 */
	@Override
	public Cookie[] getCookies(String url) {

		// Null when no client is wrapped; otherwise the array is whatever the client's getCookies
		// returns for the URL.
		Cookie[] cookies = null;

		if (this.httpClient != null) {
			cookies = this.httpClient.getCookies(url);
		}

		return cookies;
	}

	
	/**
	 * Setter for cookies
	 * 
	 * @param url     The url to bind the cookies to
	 * @param cookies The cookies
	 */
	@Override
	public void setCookie(String url, Cookie[] cookies) {

		// The client binds the cookies to the URL; with no client they are dropped and no error is
		// raised.
		if (this.httpClient != null) {
			this.httpClient.setCookie(url, cookies);
		}
	}

	// --------------------------------------------------------------------------------
	// ServiceSupport
	// --------------------------------------------------------------------------------

	
	/**
	 * Initializes httpClient service using the given configuration. 
	 * 
	 * @param attributes The configuration to use
	 */
	@Override
	public void initialize(Attributes attributes) {

		// The configuration attributes go to the client unchanged, and the wrapper keeps none of
		// them.
		if (this.httpClient != null) {
			this.httpClient.initialize(attributes);
		}

	}

	
	/**
	 * Start the httpClient service
	 */
	@Override
	public void start() throws XentryServiceException {

		// A XentryServiceException from the client's start reaches the caller. The wrapper records
		// no started state, so any rule on the order of start, logout and stop is left to the
		// client.
		if (this.httpClient != null) {
			this.httpClient.start();
		}

	}

	
	/**
	 * logout the httpClient service
	 */
	@Override
	public void logout() {

		if (this.httpClient != null) {
			this.httpClient.logout();
		}

	}

	
	/**
	 * Stop the httpClient service
	 */
	@Override
	public void stop() throws XentryServiceException {

		if (this.httpClient != null) {
			this.httpClient.stop();
		}

	}

	
	/**
	 * Empty body: exit is not forwarded to the client.
	 */
	@Override
	public void onExit() {
		// not implemented yet
	}

	
	/**
	 * Setter for http proxy
	 * 
	 * @param host     The proxy host
	 * @param port     The proxy port
	 * @param username The proxy username
	 * @param password The proxy password
	 */
	@Override
	@Deprecated
	public void setProxy(String host, int port, String username, String password) {
		// Marked deprecated here, but it still forwards host, port, user name and password to the
		// client unchanged.
		if (this.httpClient != null) {
			this.httpClient.setProxy(host, port, username, password);
		}
	}
	
	@Override
	public void setAuthentication(HttpHost authPrincipal, Credentials credentials) {
		if (this.httpClient != null) {
			// The host and credentials pair goes to the client as is; with no client it is
			// discarded.
			this.httpClient.setAuthentication(authPrincipal, credentials);
		}	
	}

	@Override
	public void resetCookies() {
		if (this.httpClient != null) {
			this.httpClient.resetCookies();
		}
	}

	@Override
	public boolean performsLogin() {
		// Calls the client without a null check, so the wrapper must be built with a non-null
		// client.
		return this.httpClient.performsLogin();
	}

	public boolean supportCallbacks() {
		// Constant false, unlike the browser wrapper, which returns true.
		return false;
	}

	public String getServiceId() {
		// Fixed id that does not depend on which client is wrapped.
		return "HttpClientService";
	}
}
