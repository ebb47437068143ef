package com.beltefen.indiaes.iframe.auth.login;

import com.beltefen.indiaes.iframe.auth.AuthenticationConstants;
import com.beltefen.indiaes.iframe.auth.AuthenticationEvent;
import com.beltefen.indiaes.iframe.auth.AuthenticationListener;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Handle the events when login occurs. This class is used to define the
 * behaviour of the browser during Login process as well.
 */
public final class LoginHandler implements AuthenticationListener, LocationModificationListener {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(LoginHandler.class);

	/* attributes */
	private final LoginService loginService;
	
	/** Pattern used for checking the login process finished */
	private Pattern pattern;

	/*
	 * ***************************************************************************
	 * ************** Methods
	 */

	/**
	 * LoginHandler.
	 * 
	 * @param loginService
	 *            The login service
	 */
	private LoginHandler(LoginService loginService) {
		this.loginService = loginService;
		
		String loginSuccessfulPattern = AuthenticationConstants.getSuccesfullPage();
		// The success pattern is compiled once here, so a change to the configured page needs a
		// new handler to take effect.
		this.pattern = Pattern.compile(loginSuccessfulPattern);
	
		// The handler registers itself with the login service at construction, so every handler
		// created stays a location listener.
		this.loginService.addLocationListener(this);
	}

	/**
	 * LoginHandler factory method.
	 * 
	 * @param loginService
	 *            The login service
	 * @param globalSettings
	 *            The global settings service
	 * @return A LoginHandler instance
	 */
	public static LoginHandler createLoginHandler(LoginService loginService, GlobalSettingsService globalSettings) {

		// Both arguments are required even though globalSettings is only checked and never stored.
		if (loginService == null) {
			throw new IllegalArgumentException("Wrong value for argument 'browser' = NULL");
		}
		if (globalSettings == null) {
			throw new IllegalArgumentException("Wrong value for argument 'globalSettings' = NULL");
		}
		return new LoginHandler(loginService);
	}

	// -------------------------------------------------------------------------

	/**
	 * Mandatory callback to be used for receiving authentication events.
	 * 
	 * AuthenticationEvents contains also a location (the URL) that must be used
	 * for making authentication attempts
	 * 
	 * @param evt
	 *            An AuthenticationEvent
	 */
	@Override
	public void onAuthenticationEvent(AuthenticationEvent evt) {
		// Logout always runs first, whatever the reason; only reason 1 goes on to start a fresh
		// login at the event's location.
		LOGGER.debug("LoginHandler.onAuthenticationEvent()> Start logging out");
		AuthenticationManager.getInstance().logout();

		// reason 1 requests a new login
		if (evt.getReason() == AuthenticationEvent.LOGIN) {
			LOGGER.debug("LoginHandler.onAuthenticationEvent()> Start logging in");
			String loginUrl = evt.getLocation();
			this.loginService.startLogin(loginUrl);
		}
	}

	// -------------------------------------------------------------------------
	/**
	 * 
	 * Method is invoked before the location related to the URL is changed.
	 * 
	 * @param locationEvent
	 *            The location modification event
	 */
	@Override
	public void beforeChanging(LocationModificationEvent locationEvent) {
		// do nothing at this point
	}

	// -------------------------------------------------------------------------
	/**
	 * 
	 * Method is invoked after a new location has been set. Stops the login
	 * when the new location matches the login successful page.
	 * 
	 * @param locationEvent
	 */
	@Override
	public void afterChanging(LocationModificationEvent locationEvent) {
		// Only the URL path is matched, so query strings and host names never trigger the success
		// pattern.
		String newUrl = getURLpath(locationEvent.getLocation());
		if (newUrl != null && newUrl.length() > 0) {
			// find() accepts a match anywhere in the path, not just a full match, so the pattern
			// should be anchored if a partial hit is unwanted.
			Matcher matcher = pattern.matcher(newUrl);
			if (matcher.find()) {
				// login successful page has been detected, finish login
				this.loginService.stopLogin();
			}
		}
	}

	// -------------------------------------------------------------------------

	/**
	 * Called when a timeout occur
	 * 
	 */
	public void timedOut() {
		// auth timed out, abort login process
		this.loginService.stopLogin();
	}

	// -------------------------------------------------------------------------

	/**
	 * Returns the path extracted from the URL
	 * 
	 * @param fullURL
	 *            The given URL
	 * @return The path of the URL, or null if it cannot be determined
	 */
	private String getURLpath(String fullURL) {
		URL url = null;

		// an empty page has no path to check
		if ("about:blank".equals(fullURL)) {
			return null;
		}

		try {
			url = new URL(fullURL);
		} catch (MalformedURLException e) {
			LOGGER.warn("XENTRY.IFMCORE.0018",
					"Error on creation of URI for URL: " + fullURL + " Causing error: " + e.getLocalizedMessage(), e);
			return null;
		}

		return url.getPath();
	}
}
