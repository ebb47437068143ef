package com.beltefen.indiaes.iframe.auth.support;

import com.beltefen.indiaes.service.interfaces.HttpService;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;

import java.util.EventListener;

import org.apache.http.cookie.Cookie;

/**
 * Wrapper for HttpService.
 * 
 */
public class HttpServiceSupport implements HttpService, EventListener {

	/**
	 * May be null; the delegating methods then return null or do nothing.
	 */
	private HttpService service;


	/**
	 * Constructor.
	 * 
	 * @param service The HttpService instance to wrap
	 */
	public HttpServiceSupport(HttpService service) {
		
		this.service = service;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		// Equality is identity of the wrapped service; a wrapper with a null service equals
		// nothing, including itself.
		if (obj instanceof HttpServiceSupport && this.service != null) {
			HttpServiceSupport ref = (HttpServiceSupport)obj;
			result = this.service == ref.service;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		if ( this.service == null) {
			// A null service hashes to 1, which stays consistent with equals because such a
			// wrapper is never equal to anything.
			return 1;
		}
		return this.service.hashCode();
	}
	
	// --------------------------------------------------------------------------------

	
	/**
	 *  Register interested LocationModificationListener
	 *  
	 *  @param listener The LocationModificationListener to register
	 */
	public void register( LocationModificationListener listener )
	{
		if ( this.service != null)
		{
			this.service.addLocationListener( listener );
		}
	}

	
	/**
	 * Unregister LocationModificationListener
	 * 
	 * @param listener The LocationModificationListener to unregister
	 */
	public void unregister( LocationModificationListener listener )
	{
		if ( this.service != null)
		{
			this.service.removeLocationListener( listener );
		}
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

		if (this.service != null) {
			this.service.addLocationListener(listener);
		}
	}

	
	/**
	 * Removes the given LocationModificationListener from the listener list
	 * 
	 * @param listener The LocationModificationListener to remove
	 */
	@Override
	public void removeLocationListener(LocationModificationListener listener) {

		if (this.service != null) {
			this.service.removeLocationListener(listener);
		}
	}

	
	/**
	 * Getter for the cookies
	 * 
	 * @param url The url to match cookies to
	 * 
	 * @return The cookies
	 */
	@Override
	public Cookie[] getCookies(String url) {

		Cookie[] cookies = null;

		if (this.service != null) {
			cookies = this.service.getCookies(url);
		}

		return cookies;
	}

	
	/**
	 * Setter for the cookies
	 * 
	 * @param url     The url to bind the cookies to
	 * @param cookies The cookies
	 */
	@Override
	public void setCookie(String url, Cookie[] cookies) {

		if (this.service != null) {
			this.service.setCookie(url, cookies);
		}
	}

	
	/**
	 * Getter for the HttpService
	 * @return The HttpService
	 */
	public HttpService getHttpService() {
		if ( this.service != null) {
			return this.service;
		}
		return null;
	}

	@Override
	public void resetCookies() {
		if ( this.service != null) {
			this.service.resetCookies();
		}
	}

	@Override
	public boolean performsLogin() {
		// No null guard: throws when no service is wrapped.
		return this.service.performsLogin();
	}

	public boolean supportCallbacks() {
		return false;
	}
	
}
