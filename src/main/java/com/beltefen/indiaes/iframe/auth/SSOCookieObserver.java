package com.beltefen.indiaes.iframe.auth;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.cookies.CookieHandler;
import com.beltefen.indiaes.iframe.auth.cookies.CookieStore;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.HttpService;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.util.ApplicationLogger;

import org.apache.http.cookie.Cookie;

/**
 * This class shows how cookies can be treated. Whenever a "location change"
 * within the frame happens the approach is to store cookies from the outside
 * (if not obtained already) and (mostly immediately) push all received cookies
 * to the outside.
 */
public class SSOCookieObserver implements LocationModificationListener {
	private final ApplicationLogger logger;
	private final AuthenticationManagerImpl observer;
	private final HttpService httpService;
	private final CookieHandler cookieHandler;

	/**
	 * Constructor. The AuthenticationObserver references the CookieHandler,
	 * which is used to carry out all cookie-related operations. On creation of
	 * this instance a GlobalSettings service is obtained.
	 * 
	 * @param observer
	 *            The creating AuthenticationObserver instance.
	 * @param httpService
	 *            The HTTPService used to communicate with the server.
	 * @param cookieHandler
	 *            This instance encapsulates all the CookieHandler which
	 *            concrete implementation SiteMinderCookieHandler handles the
	 *            storage and retrieval of cookies used for Siteminder.
	 */
	public SSOCookieObserver(final AuthenticationManagerImpl observer, final HttpService httpService, final CookieHandler cookieHandler) {
		logger = ApplicationLogger.getLogger(SSOCookieObserver.class);
		this.observer = observer;
		this.httpService = httpService;
		this.cookieHandler = cookieHandler;
		try {
			final GlobalSettingsService global = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
		}
		catch (final ServiceNotFoundException e) {
			logger.error("XENTRY.IFMCORE.0145", "Could not get GlobalSettingsService!");
		}
	}

	/**
	 * This method is called by the HTTPService whenever a location change is
	 * about to happen. It checks all AuthenticationCookies for
	 * IllegalArguments and ultimately sets those cookies on the HTTPService.
	 * The next page loaded will use the cookies automatically.
	 * 
	 * @see com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener#beforeChanging(com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent)
	 */
	public void beforeChanging(final LocationModificationEvent event) {
		final String location = event.getLocation();
		logger.debug("[SSOCookieObserver] Entering beforeChanging method: " + location);
		try {
			// Throws IllegalArgumentException when the location is not a parseable URL; the catch
			// below then skips setting cookies for this change instead of failing the navigation.
			final Cookie[] cookies = this.cookieHandler.getSSOCookies(location);
			this.httpService.setCookie(location, cookies);
			if (logger.isDebugEnabled()) {
				logger.debug("[SSOCookieObserver] setting the following cookies: ");
				// A handler that returns null would fail here, but only when debug logging is
				// enabled.
				for (int i = 0; i < cookies.length; i++) {
					logger.debug("    <- cookie : " + cookies[i]);
				}
			}
		}
		catch (final IllegalArgumentException ex) {
			logger.warn("XENTRY.IFMCORE.0021", "Ignoring wrong formated cookies.", ex);
		}
	}

	/**
	 * This method is called whenever a page location change occurred. It
	 * retrieves cookies for the new page and parses them into the cookie store.
	 * 
	 * @see com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener#afterChanging(com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent)
	 */
	public void afterChanging(final LocationModificationEvent event) {
		logger.debug("Entering afterChanging method: " + event.getLocation());
		// Runs before the cookie check, so the redirection page is recorded even when the new page
		// set no cookies.
		this.setLoginRedirectionPage(event);
		
		final Cookie[] cookies = this.httpService.getCookies(event.getLocation());
		// Null or empty cookie arrays are skipped, so a page without cookies leaves the stored
		// ones untouched.
		if (cookies != null && cookies.length > 0) {
			this.debugCookies(cookies);
			try {
				// A fresh store is built for each page only to select the cookies that apply to
				// this location; setSSOCookies then copies those into the long-lived store.
				final CookieStore newCookieStore = CookieStore.create(cookies);
				this.cookieHandler.setSSOCookies(newCookieStore, event.getLocation());
			}
			catch (final IllegalArgumentException ex) {
				logger.warn("XENTRY.IFMCORE.0022", "Ignoring wrong formated cookies.", ex);
			}
		}
	}

	/**
	 * If debugging is enabled every cookie from the received cookies is
	 * written to the log.
	 * 
	 * @param cookies
	 *            The cookies to be debugged.
	 */
	private void debugCookies(final Cookie[] cookies) {
		if (logger.isDebugEnabled()) {
			logger.debug("SSOCookieObserver; getting the following cookies: ");
			for (int i = 0; i < cookies.length; i++) {
				logger.debug("    -> cookie : " + cookies[i]);
			}
		}
	}

	/**
	 * If no login redirection page is stored yet and the new location is a
	 * redirection URL, the location is stored as the login redirection page.
	 * 
	 * @param event
	 *            The LocationModificationEvent
	 */
	private void setLoginRedirectionPage(final LocationModificationEvent event) {
		// Only the first redirection URL seen is kept; later redirections never overwrite it.
		if (this.observer.getLoginRedirectionPage() == null && AuthenticationConstants.isRedirectionUrl(event.getLocation())) {
			this.observer.setLoginRedirectionPage(event.getLocation());
		}
	}

	/**
	 * Does nothing.
	 */
	public void timedOut() {
	}
}
