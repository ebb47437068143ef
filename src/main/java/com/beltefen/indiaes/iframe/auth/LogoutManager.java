/*
 * Ends a session on the server and then locally. It sends one logout GET per stored cookie bundle,
 * each carrying only that bundle's cookies, then empties the shared cookie store, the OAuth token
 * and the cookies of every registered HTTP wrapper. The logout URL keeps the protocol, host and
 * port of the manager's recorded login redirection page and swaps in the configured logout path.
 * logout() reports whether any cookie bundle was stored.
 */
package com.beltefen.indiaes.iframe.auth;

import com.beltefen.indiaes.common.util.StringUtil;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.cookies.CookieStore;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.util.EntityUtils;

public class LogoutManager {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(LogoutManager.class);
	private static final String LOGOUT_PAGE = "/weblogin/logout";
	/**
	 * A configured list of which only the first entry is used. It defaults to LOGOUT_PAGE.
	 */
	private String[] logoutPage;

	private CookieStore authCookies;
	private AuthenticationManagerImpl authMgr;

	public LogoutManager(AuthenticationManagerImpl authMgr, CookieStore authCookies) {

		this.authCookies = authCookies;
		this.authMgr = authMgr;

		logoutPage = AuthenticationConstants.getConfigSetting("auth.login.logout.page",
				new String[] { LOGOUT_PAGE });
	}

	/**
	 * Returns null when no redirection page is known, so no request is sent. A malformed or
	 * relative page throws IllegalArgumentException, which propagates out of logout(). A missing
	 * port stays -1 and is left out of the result.
	 */
	private String generateLogoutURL() {// protocol+host+port+path
		String loginRedirectionPage = authMgr.getLoginRedirectionPage();

		if (loginRedirectionPage == null) {
			LOGGER.debug("No login-host available!");
			return null;
		}
		URL url;
		try {
			url = new URL(loginRedirectionPage);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("Can not convert the argument 'appUrl': " + loginRedirectionPage
					+ " to URL format. " + e.getMessage());
		}
		if (StringUtil.isNullOrWhiteSpace(url.getAuthority())) {
			throw new IllegalArgumentException(
					"Argument 'appUrl': " + loginRedirectionPage + " has to be absolute.");
		}

		URL logoutUrl;
		try {
			logoutUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), this.logoutPage[0]);
		} catch (MalformedURLException e) {
			throw new IllegalStateException("It is not possible to create a valid URL from: protocol = "
					+ url.getProtocol() + " authority = " + url.getAuthority() + " and path = " + this.logoutPage[0]
					+ " . " + e.getMessage());
		}
		String result = logoutUrl.toString();

		LOGGER.debug("New logout location generated: " + result + " .");
		return result;
	}

	/**
	 * A missing HttpClientService becomes an IllegalStateException. Request failures are only
	 * logged, so the remaining bundles are still tried.
	 */
	private void logoutFromAppl(Cookie[] ssoCookies) {

		HttpClientService httpClient;
		try {
			httpClient = (HttpClientService) IntegrationFrameManager.getInstance()
					.getService("HttpClientService");
		} catch (ServiceNotFoundException e) {
			throw new IllegalStateException(
					"The required service: HttpClientService can not be found. "
							+ e.getMessage());
		}

		String targetUrl = generateLogoutURL();
		if (targetUrl != null) {
			HttpGet method = new HttpGet(targetUrl);
			// The cookies are set for the target URL before the GET, so the request carries this
			// bundle's session.
			httpClient.setCookie(targetUrl, ssoCookies);

			try (CloseableHttpResponse response = httpClient.execute(method)) {
				// The body is consumed so the response can be closed and its connection released.
				EntityUtils.consume(response.getEntity());
			} catch (Exception e) {
				LOGGER.error("XENTRY.IFMCORE.0019", "Exception during logout from URL: " + targetUrl + " .", e);
			}
		}
	}

	private void logoutCookieBundles() {

		@SuppressWarnings("unchecked")
		Map<String, Cookie>[] cookiesBundleArr = authCookies.getAll();
		for (int i = 0; i < cookiesBundleArr.length; i++) {

			Collection<Cookie> cookieColl = cookiesBundleArr[i].values();
			Cookie[] cookies = cookieColl.toArray(new Cookie[cookieColl.size()]);

			// Empty bundles send no request.
			if (cookies.length > 0) {
				logoutFromAppl(cookies);
			}

		}
	}

	public boolean logout() {
		boolean result = false;

		// The requests must run before clearAll, because they read the bundles from the store.
		logoutCookieBundles();

		// if any cookies were stored, delete them
		@SuppressWarnings("unchecked")
		Map<String, Cookie>[] allCookies = authCookies.getAll();
		// True as soon as the store returns at least one bundle, even if every bundle is empty.
		if (allCookies.length > 0) {
			result = true;
			authCookies.clearAll();
		}
		authMgr.setOAuthToken(null);
		// Clear cookies in the browser and HTTP service too
		authMgr.clearHttpServicesCookies();
		LOGGER.info("XENTRY.IFMCORE.0020", "Authentication Cookies after logout: " + authCookies.toString());

		return result;
	}
}
