package com.beltefen.indiaes.iframe.auth;

import com.pelrelix.ds.util.ApplicationLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tracks whether the session is authenticated. Only a URL matching the login pattern ends an
 * authenticated session; only the login service makes it authenticated.
 */
public class AuthenticationState {
	private final static int NOT_AUTHENTICATED = 1;
	private final static int AUTHENTICATED = 2;
	private int state = NOT_AUTHENTICATED;
	private String loginRedirectPattern;

	public AuthenticationState() {
		String[] loginRedirectPatterns = AuthenticationConstants.getConfigSetting(
				"auth.login.successful.pattern",
				new String[] { "weblogin/login" });
		// Only the first configured pattern is used; it is a regular expression matched anywhere
		// in the URL.
		loginRedirectPattern = loginRedirectPatterns[0];
	}

	public boolean authenticated() {
		if (state == AUTHENTICATED)
			return true;
		return false;
	}

	public int checkState(String url) {
		// a url matching the login pattern ends an authenticated session
		Pattern pattern = Pattern.compile(loginRedirectPattern);
		Matcher matcher = pattern.matcher(url);
		switch (state) {
			case NOT_AUTHENTICATED:
				break;
			case AUTHENTICATED:
				if (matcher.find()) {
					state = NOT_AUTHENTICATED;
					logStateChange(url);
				}
				break;
			default:
				throw new IllegalStateException("Unknown authentication state: " + state);
		}
		return state;
	}

	/**
	 * Updates the state from the given code received by the login service.
	 * The codes 1 and 2 mean authenticated, any other code means not
	 * authenticated.
	 * 
	 * @param receivedStateCode
	 *            the code received by the login service
	 * @return the updated state
	 */
	public int updateStateFromLoginService(int receivedStateCode) {
		// Gradex specific login service states
		final int gradexLoginServiceOnline = 2;
		final int gradexLoginServiceOffline = 1;

		switch (receivedStateCode) {
			// Both online and offline login service codes count as authenticated.
			case gradexLoginServiceOnline:
			case gradexLoginServiceOffline:
				state = AUTHENTICATED;
				break;
			default:
				state = NOT_AUTHENTICATED;
				break;
		}
		logStateChange("Update from LoginService");
		return state;
	}

	public void resetState() {
		state = NOT_AUTHENTICATED;
		logStateChange("Reset - Logout");
	}

	private void logStateChange(String details) {
		StringBuilder sb = new StringBuilder("AuthenticationState changed to: ");
		switch (state) {
			case NOT_AUTHENTICATED:
				sb.append("NOT_AUTHENTICATED"); // don't translate - just logging
				break;
			default:
				sb.append("AUTHENTICATED"); // same - just logging
		}
		sb.append(", details: ");
		sb.append(details);
		ApplicationLogger.getLogger(AuthenticationState.class).info("XENTRY.IFMCORE.0151", sb.toString());
	}
}
