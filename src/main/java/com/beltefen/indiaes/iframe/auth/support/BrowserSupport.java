/*
 * Wraps a BrowserService and forwards URL, HTTP request, proxy, cookie, listener, popup and
 * lifecycle calls to it. Most forwarding methods first check that the wrapped browser is non-null.
 * When it is null they do nothing or return a fixed fallback: an empty URL, null, -1 or false. The
 * singleton popup methods and performsLogin call the wrapped browser without that check, so they
 * need a non-null browser. Two wrappers are equal only when they hold the very same browser
 * instance. hide, show and onExit have empty bodies, and the service id is the constant
 * "BrowserService".
 */
package com.beltefen.indiaes.iframe.auth.support;

import com.beltefen.indiaes.iframe.XentryContext;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.browser.BrowserService;
import com.beltefen.indiaes.service.interfaces.browser.BrowserServiceException;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.browser.IBrowserPopupHandler;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.browser.PopupListener;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;

import java.util.EventListener;

import org.apache.http.cookie.Cookie;
import org.xml.sax.Attributes;

/**
 * The class is a wrapper for BrowserServices.
 */
public class BrowserSupport extends XentryServiceSupport implements BrowserService, EventListener {

	/**
	 * The browser that the forwarding calls go to; it may be null, which the guarded methods treat
	 * as having no browser and skip the call.
	 */
	private BrowserService browser;

	/**
	 * Constructor
	 * 
	 * @param origin
	 */
	public BrowserSupport(BrowserService origin) {
		this.browser = origin;
	}

	@Override
	public boolean equals(Object obj) {
		// The wrapped browsers are compared by reference, not by equals, so wrappers of two
		// distinct but equal browsers are unequal; a wrapper around null is unequal to everything,
		// itself included.
		boolean result = false;
		if (obj instanceof BrowserSupport && this.browser != null) {
			BrowserSupport ref = (BrowserSupport) obj;
			result = this.browser == ref.browser;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// A null browser hashes to the constant 1; otherwise the hash is the browser's own, which
		// matches equals because both look only at this field.
		if (this.browser == null) {
			return 1;
		}
		return this.browser.hashCode();
	}

	// --------------------------------------------------------------------------------

	
	/**
	 * Register interested BrowserListener
	 * 
	 * @param listener The BrowserListener to register
	 */
	public void register(LocationModificationListener listener) {
		// Same effect as addLocationListener: the listener is registered on the wrapped browser,
		// so its location events come from that browser rather than from this wrapper.
		if (this.browser != null) {
			this.browser.addLocationListener(listener);
		}
	}

	
	/**
	 * Unregister BrowserListener
	 * 
	 * @param listener The BrowserListener to unregister
	 */
	public void unregister(LocationModificationListener listener) {
		// Mirror of register; removal goes to the wrapped browser, where the listener was added.
		if (this.browser != null) {
			this.browser.removeLocationListener(listener);
		}
	}

	
	@Override
	public void start(XentryContext context, Object argument) throws XentryServiceException { 
		// Context and argument are passed on unchanged, and a XentryServiceException from the
		// wrapped start reaches the caller as thrown.
		if (this.browser != null) {	
			this.browser.start(context, argument);	
		}
	}
	

	
	/**
	 * Empty body: hiding is not forwarded to the wrapped browser and has no effect.
	 */
	public void hide() {

		// not implemented yet

	}

	
	public void show(Object arguments) {

		// not implemented yet

	}

	
	@Override
	public String getUrl() {

		// With no wrapped browser the URL is the empty string rather than null, so callers can
		// test its length without a null check.
		String url = "";

		if (this.browser != null) {
			url = this.browser.getUrl();
		}
		return url;
	}


	@Override
	public void setUrl(String url) {
		if (this.browser != null) {
			this.browser.setUrl(url);
		}
	}


	@Override
	public HTTPRequest getHTTPRequest() {

		// Null when no browser is wrapped; proxy config and cookies below fall back to null in the
		// same way.
		HTTPRequest request = null;

		if (this.browser != null) {
			request = this.browser.getHTTPRequest();
		}
		return request;
	}


	@Override
	public void setHTTPRequest(HTTPRequest request) {

		if (this.browser != null) {
			this.browser.setHTTPRequest(request);
		}
	}


	@Override
	public ProxyConfig getProxyConfig() {

		ProxyConfig proxyConfig = null;

		if (this.browser != null) {
			proxyConfig = this.browser.getProxyConfig();
		}
		return proxyConfig;
	}


	@Override
	public void setProxyConfig(ProxyConfig proxyConfig) {
		if (this.browser != null) {
			this.browser.setProxyConfig(proxyConfig);
		}
	}


	@Override
	public void addLocationListener(LocationModificationListener listener) {

		if (this.browser != null) {
			this.browser.addLocationListener(listener);
		}

	}


	@Override
	public void removeLocationListener(LocationModificationListener listener) {

		if (this.browser != null) {
			this.browser.removeLocationListener(listener);
		}

	}

	
	@Override
	public Cookie[] getCookies(String url) {

		Cookie[] cookies = null;

		if (this.browser != null) {
			cookies = this.browser.getCookies(url);
		}

		return cookies;
	}


	@Override
	public void setCookie(String url, Cookie[] cookies) {

		if (this.browser != null) {
			this.browser.setCookie(url, cookies);
		}
	}

	// --------------------------------------------------------------------------------
	// ServiceSupport
	// --------------------------------------------------------------------------------

	
	@Override
	public void initialize(Attributes attributes) {

		// The wrapper keeps no lifecycle state of its own, so initialize, start, logout and stop
		// reach the browser in whatever order the caller makes them.
		if (this.browser != null) {
			this.browser.initialize(attributes);
		}

	}


	@Override
	public void start() throws XentryServiceException {

		if (this.browser != null) {
			this.browser.start();
		}

	}


	@Override
	public void logout() {

		if (this.browser != null) {
			this.browser.logout();
		}

	}


	@Override
	public void stop() throws XentryServiceException {

		if (this.browser != null) {
			this.browser.stop();
		}

	}

	
	public void onExit() {
	}

	
	/**
	 * @return The browser service instance
	 */
	public BrowserService getBrowser() {
		// Both branches return the field, so the result is null exactly when the wrapper was built
		// with null.
		if (this.browser != null) {
			return this.browser;
		}
		return null;
	}

	// --------------------------------------------------------------------------------
	// BrowserService
	// --------------------------------------------------------------------------------

	@Override
	public int startPopup(String url, HTTPRequest httpReq, ProxyConfig proxy) {
		// When no browser is wrapped, -1 is returned in place of a window id; otherwise the id
		// comes from the wrapped browser and is the value closePopup expects.
		if (this.browser != null) {
			return this.browser.startPopup(url, httpReq, proxy);
		}
		return -1;
	}

	@Override
	public boolean closePopup(int windowId) {
		// Returns false, meaning nothing was closed, when no browser is wrapped.
		if (this.browser != null) {
			return this.browser.closePopup(windowId);
		}
		return false;
	}

	@Override
	public void setBrowserPopupHanlder(IBrowserPopupHandler browserPopupHandler) {
		if (this.browser != null) {
			this.browser.setBrowserPopupHanlder(browserPopupHandler);
		}
	}

	/**
	 * Opens an ordinary popup through startPopup, not through the wrapped startSingletonPopup, and
	 * drops the returned window id, so the caller gets no id to pass to closePopup.
	 */
	public void startSingletonPopup(String url, HTTPRequest httpReq, ProxyConfig proxy) {
		this.browser.startPopup(url, httpReq, proxy);
	}

	/**
	 * Calls the wrapped browser without a null check, so the wrapper must hold a browser; the
	 * popup listener is passed through unchanged.
	 */
	@Override
	public void startSingletonPopup(String url, HTTPRequest httpReq, ProxyConfig proxy,PopupListener popupListener) {
		this.browser.startSingletonPopup(url, httpReq, proxy, popupListener);
	}

	/**
	 * Like the singleton popup start, both close calls need a non-null wrapped browser.
	 */
	@Override
	public void closeSingletonPopup() {
		this.browser.closeSingletonPopup();
	}

	@Override
	public void closeSingletonPopupKeepCookies() {
		this.browser.closeSingletonPopupKeepCookies();		
	}
	
	@Override
	public void addAllowedProtocol(String protocol) throws BrowserServiceException {
		// A BrowserServiceException from the wrapped browser reaches the caller; with no browser
		// the protocol is not added and no error is raised.
		if (this.browser != null) {
			this.browser.addAllowedProtocol(protocol);
		}
	}

	@Override
	public void resetCookies() {
		if (this.browser != null) {
			this.browser.resetCookies();
		}

	}
	
	
	@Override
	public void refresh() {
		if (this.browser != null) {
			this.browser.refresh();
		}	
	}


	@Override
	public boolean performsLogin() {
		// No null check here: the answer is the wrapped browser's own, so a browser must be
		// present.
		return this.browser.performsLogin();
	}
	
	/**
	 * Constant true for this wrapper, while the HTTP client and HTTP service wrappers return
	 * false.
	 */
	public boolean supportCallbacks() {
		return true;
	}

	/**
	 * Returns the wrapper itself, not the wrapped browser; getBrowser gives the wrapped one.
	 */
	public Object getInstance()
	{
		return this;
	}
	
	public String getServiceId() {
		// Fixed id that does not depend on which browser is wrapped.
		return "BrowserService";
	}
	
}
