/*
 * Tracks whether the session is logged in, holds the authentication cookies shared by every HTTP
 * channel, and wraps browsers, HTTP clients and HTTP services in support objects. The constructor
 * creates and starts an AuthenticatedCallExecutor and registers it for both login and
 * authentication events. Each newly wrapped service gets this manager, an SSOCookieObserver that
 * writes into the shared cookie store, and the executor as listeners. Location changes drive the
 * state: afterChanging re-checks the URL, publishes an auth error event, and logs out when an
 * authenticated session ends. After dipose the executor field is null, so no queued or async call
 * may follow it.
 */
package com.beltefen.indiaes.iframe.auth;

import com.beltefen.indiaes.common.util.GenericListenerRegistry;
import com.beltefen.indiaes.common.util.Measurement;
import com.beltefen.indiaes.common.util.http.HttpAuthReason;
import com.beltefen.indiaes.common.util.http.HttpAuthRequestValidator;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.cookies.CookieStore;
import com.beltefen.indiaes.iframe.auth.cookies.SiteMinderCookieHandler;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.auth.login.LoginEvent;
import com.beltefen.indiaes.iframe.auth.login.LoginListener;
import com.beltefen.indiaes.iframe.auth.support.BrowserSupport;
import com.beltefen.indiaes.iframe.auth.support.HttpClientSupport;
import com.beltefen.indiaes.iframe.auth.support.HttpServiceSupport;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.HttpService;
import com.beltefen.indiaes.service.interfaces.browser.BrowserService;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationException;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.cookie.Cookie;

/**
 * Holds the state of the current session. Control authentication related state
 * changes.
 *
 */
public final class AuthenticationManagerImpl implements IAuthenticationManager, LocationModificationListener {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AuthenticationManager.class);

	/**
	 * mode records the last published login event, so fireEvent(LoginEvent) can drop repeats of
	 * the same transition.
	 */
	private static final int MODE_LOGGEDOUT = 0;
	private static final int MODE_LOGGEDIN = 1;

	/**
	 * These hold the support wrappers, not the raw services. Lookup uses indexOf with a freshly
	 * built wrapper, so it depends on the wrappers' equals.
	 */
	private List<HttpService> browserRegistry = Collections.synchronizedList(new ArrayList<>());
	private List<HttpService> httpClientRegistry = Collections.synchronizedList(new ArrayList<>());
	private List<HttpService> httpServiceRegistry = Collections.synchronizedList(new ArrayList<>());
	private AuthenticatedCallExecutor callExecutor;
	/**
	 * This one store is shared by every SiteMinderCookieHandler created below and by
	 * LogoutManager. LOGOUT events, LogoutManager and dipose all empty it.
	 */
	private CookieStore authCookies = new CookieStore("AuthCookies");

	private int mode = MODE_LOGGEDOUT;
	private AuthenticationState state = new AuthenticationState();
	/**
	 * Set by beforeChanging and read by LogoutManager to build the logout URL. It stays null until
	 * a redirection URL has been seen.
	 */
	private String loginRedirection;
	private String oauthToken;

	/**
	 * Each listener is cast to LoginListener, so a registered object of another type fails with
	 * ClassCastException during publish.
	 */
	private GenericListenerRegistry loginRegistry = new GenericListenerRegistry() {
		@Override
		protected boolean forEach(EventListener listener, EventObject event) {
			LoginListener l = (LoginListener) listener;
			l.onLoginEvent((LoginEvent) event);
			return false; // keep going
		}
	};
	/**
	 * Authentication events go through the inner registry, which rewrites password-change
	 * locations and rejects unknown reasons.
	 */
	private GenericListenerRegistry authenticationRegistry = new GenericListenerRegistryImpl();
	private String refreshToken;
	private HashSet<String> ignoredSsoCookieNames;

	/**
	 * The executor is registered for both event kinds before it starts, so it cannot miss an event
	 * raised while it runs.
	 */
	AuthenticationManagerImpl() {
		this.callExecutor = new AuthenticatedCallExecutor(this);
		register((AuthenticationListener) this.callExecutor);
		register((LoginListener) this.callExecutor);
		this.callExecutor.start();
	}

	void fireEvent(AuthenticationEvent e) {
		this.authenticationRegistry.publish(e);
	}

	@Override
	public void register(AuthenticationListener listener) {
		authenticationRegistry.add(listener);
	}

	@Override
	public void unregister(AuthenticationListener listener) {
		authenticationRegistry.remove(listener);
	}

	@Override
	public void register(LoginListener listener) {
		this.loginRegistry.add(listener);
	}

	@Override
	public void unregister(LoginListener listener) {
		this.loginRegistry.remove(listener);
	}

	/**
	 * LOGIN is published only on a change from logged out. LOGOUT always clears the cookies and
	 * the OAuth token but is published only on a change from logged in. For example, two LOGOUT
	 * events in a row clear twice and publish once. Any other state is ignored.
	 */
	void fireEvent(LoginEvent event) {
		if (event.getState() == LoginEvent.LOGIN) {
			if (mode != MODE_LOGGEDIN) {
				mode = MODE_LOGGEDIN;
				LOGGER.debug("Publishing login event for all login listeners");
				loginRegistry.publish(event);
			}
		} else if (event.getState() == LoginEvent.LOGOUT) {
			authCookies.clearAll();
			oauthToken = null;
			if (mode != MODE_LOGGEDOUT) {
				mode = MODE_LOGGEDOUT;
				LOGGER.debug("Publishing logout event for all logout listeners");
				loginRegistry.publish(event);
			}
		}
	}

	/*
	 * Browser implements HttpService
	 */
	@Override
	public BrowserService registerBrowser(BrowserService browser) {

		// The wrapper is built first so indexOf can match it against the stored ones. On a match
		// the new wrapper is discarded and the stored one returned, so listeners are attached only
		// once per service.
		BrowserSupport browserSupport = new BrowserSupport(browser);

		int index = browserRegistry.indexOf(browserSupport);
		if (index == -1) {
			browserSupport.register(this);
			// Each wrapper gets its own cookie handler, but all handlers write into the shared
			// authCookies.
			browserSupport.register(new SSOCookieObserver(this, browser, new SiteMinderCookieHandler(authCookies)));
			browserSupport.register(callExecutor);
			browserRegistry.add(browserSupport);
		} else {
			browserSupport = (BrowserSupport) browserRegistry.get(index);
		}
		return browserSupport;
	}

	@Override
	public HttpClientService registerHttpClient(HttpClientService httpClient) {

		// Same register-once scheme as registerBrowser, applied to HTTP clients.
		HttpClientSupport clientSupport = new HttpClientSupport(httpClient);

		int index = httpClientRegistry.indexOf(clientSupport);
		if (index == -1) {
			clientSupport.register(this);
			clientSupport.register(new SSOCookieObserver(this, httpClient, new SiteMinderCookieHandler(authCookies)));
			clientSupport.register(callExecutor);
			httpClientRegistry.add(clientSupport);
		} else {
			clientSupport = (HttpClientSupport) httpClientRegistry.get(index);
		}
		return clientSupport;
	}

	@Override
	public HttpService registerHttpService(HttpService service) {

		// Same register-once scheme as registerBrowser, applied to generic HTTP services.
		HttpServiceSupport serviceSupport = new HttpServiceSupport(service);
		int index = httpServiceRegistry.indexOf(serviceSupport);

		if (index == -1) {
			serviceSupport.register(this);
			serviceSupport.register(new SSOCookieObserver(this, service, new SiteMinderCookieHandler(authCookies)));
			serviceSupport.register(callExecutor);
			httpServiceRegistry.add(serviceSupport);
		} else {
			serviceSupport = (HttpServiceSupport) httpServiceRegistry.get(index);
		}
		return serviceSupport;
	}

	/**
	 * Exposes the registry itself, so callers can publish or add listeners without going through
	 * the mode checks.
	 */
	public GenericListenerRegistry getLoginRegistry() {
		return this.loginRegistry;
	}

	@Override
	public void asyncExec(AuthenticatedCall call) {
		// Queues the call on the executor thread. It fails after dipose, because callExecutor is
		// then null.
		callExecutor.add(call);
	}

	@Override
	public void asyncExecDeamon(AuthenticatedCall call) {
		callExecutor.addDeamon(call);
	}

	@Override
	public void logout() {

		// Stays false unless LogoutManager reports that cookie bundles were stored. Only then are
		// the user service and the logout event involved on the online path.
		boolean loggedOut = false;

		// offline: only reset the local state and publish the logout
		if (!IntegrationFrameManager.getInstance().isOnline()) {
			state.resetState();
			fireEvent(LoginEvent.createOnLogout(this));
			return;
		}

		try {
			LogoutManager logoutMgr = new LogoutManager(this, authCookies);

			// LogoutManager sends the logout requests and clears the cookies, the OAuth token and
			// every wrapper's cookies. If nothing was stored, no logout event is published here.
			loggedOut = logoutMgr.logout();
			if (loggedOut) {
				try {
					final UserInformationService us = (UserInformationService) IntegrationFrameManager.getInstance()
							.getService("UserInformationService");
					us.logout();
					us.refresh();

				} catch (UserInformationException e) {
					LOGGER.error("XENTRY.IFMCORE.0013", "Exception during executing UserInformationService", e);
				} catch (AuthenticationFailedException e) {

				} catch (ServiceNotFoundException e) {
					LOGGER.error("XENTRY.IFMCORE.0015", "UserService is not available. ", e);
				} catch (Exception e) {

					LOGGER.error("XENTRY.IFMCORE.0014", "Exception during logging out", e);
				} finally {
					// the logout event is published even if an exception occurred
					fireEvent(LoginEvent.createOnLogout(this));
				}
			}
		} finally {
			// Runs even if LogoutManager throws, for example on a malformed redirection page, so
			// the local state always ends up not authenticated.
			state.resetState();
		}
	}

	@Override
	public void clearHttpServicesCookies() {
		// The casts hold because each register method stores only its own wrapper type in its own
		// registry.
		Iterator<HttpService> iterator = browserRegistry.iterator();
		while (iterator.hasNext()) {
			BrowserSupport element = (BrowserSupport) iterator.next();
			element.resetCookies();
		}

		iterator = httpClientRegistry.iterator();
		while (iterator.hasNext()) {
			HttpClientSupport element = (HttpClientSupport) iterator.next();
			element.resetCookies();
		}

		iterator = httpServiceRegistry.iterator();
		while (iterator.hasNext()) {
			HttpServiceSupport element = (HttpServiceSupport) iterator.next();
			element.resetCookies();
		}
	}

	// implements
	// LocationModificationListener.beforeChanging
	@Override
	public void beforeChanging(LocationModificationEvent event) {

		// remember the login page url, used later to build the logout url
		if (AuthenticationConstants.isRedirectionUrl(event.getLocation())) {
			// Only URLs classified as redirections are kept, and each new one replaces the
			// previous value.
			setLoginRedirectionPage(event.getLocation());
		}
	}

	@Override
	public AuthenticationState getAuthenticationState() {
		return state;
	}

	/**
	 * Resets the authentication state to not authenticated and the mode to
	 * logged out.
	 */
	@Override
	public void resetAuthenticationStateFromLogin() {
		// Code 0 maps to not authenticated. mode is reset without publishing a logout, so the next
		// LOGIN event is published again.
		state.updateStateFromLoginService(0);
		mode = MODE_LOGGEDOUT;
	}

	@Override
	public void afterChanging(LocationModificationEvent event) {

		String newUrl = event.getLocation();

		// The old value must be read before checkState, because checkState moves an authenticated
		// state to not authenticated when the URL matches the login pattern. For example, an
		// authenticated state plus a URL containing the default weblogin/login gives was=true and
		// now=false, which triggers logout.
		boolean wasAuthenticated = state.authenticated();
		state.checkState(newUrl);

		boolean nowAuthenticated = state.authenticated();

		if (!nowAuthenticated) {
			HttpAuthReason authReason = HttpAuthRequestValidator.analyse(newUrl);
			if (authReason != null && authReason.failed()) {
				// try to display the current location in the event
				AuthenticationEvent authErrorEvent = AuthenticationEvent.createForAuthError(null, this);
				authErrorEvent.setLocation(newUrl);
				fireEvent(authErrorEvent);
				LOGGER.warn("XENTRY.IFMCORE.0016",
						"Authentication error reported by SiteMinder. Reason: " + authReason.toString());
			}

			if (wasAuthenticated) {
				// the session ended while being authenticated
				logout();
				// Because of the mode guard, this extra event is published only if logout() left
				// the mode logged in, for example when the online logout found no stored cookies.
				fireEvent(LoginEvent.createOnLogout(this));
			}
		}
	}

	public void timedOut() {
		// nothing to do
	}

	@Override
	public void resetAuthenticationInProgress() {
		callExecutor.resetAuthenticationInProgress();
	}

	@Override
	public void handleLoginState(int loginState, Cookie[] cookies) {
		// Codes 1 and 2 count as authenticated. Only then are the cookies stored, after filtering
		// ignored names, and a LOGIN event fired. In that case cookies must not be null, since
		// Arrays.asList would throw.
		getAuthenticationState().updateStateFromLoginService(loginState);
		if (getAuthenticationState().authenticated()) {
			addCookiesToStore(Arrays.asList(cookies));
			Measurement.definePoint(14);
			fireEvent(LoginEvent.createOnLogin(this));
		}
	}

	public void closeAuthenticationDialog() {
		// A missing login service is only logged, and the dialog is left as it is.
		try {
			LoginService loginService = (LoginService) IntegrationFrameManager.getInstance()
					.getService("LoginService");
			loginService.stopLogin();
		} catch (ServiceNotFoundException e) {
			LOGGER.error("XENTRY.IFMCORE.0017",
					"Exception while closing login window. ", e);
		}
	}

	@Override
	public void setLoginRedirectionPage(String location) {
		this.loginRedirection = location;
	}

	public String getLoginRedirectionPage() {
		return this.loginRedirection;
	}

	@Override
	public synchronized void dipose() {

		// The steps run in order: clear the in-progress flag, purge queued calls, wait at most 1
		// ms for the executor thread, then detach it before nulling the field.
		this.callExecutor.resetAuthenticationInProgress();
		this.callExecutor.purge();
		try {
			this.callExecutor.join(1);
		} catch (InterruptedException e) {
			LOGGER.debug("interrupted while closing callExecutor", e);
		}
		this.unregister((LoginListener) callExecutor);
		this.unregister((AuthenticationListener) this.callExecutor);

		this.callExecutor = null;
		this.loginRedirection = null;

		this.authCookies.clearAll();

		this.browserRegistry.clear();
		this.httpClientRegistry.clear();
		this.httpServiceRegistry.clear();

		state.resetState();

		// Clears the manager held by AuthenticationManager, so a new instance can be installed.
		AuthenticationManager.setAuthenticationManager(null);
	}

	@Override
	public Cookie[] getAuhtenticationCookies(String url) {
		return this.authCookies.getAll(url);
	}

	@Override
	public Map<String, List<Cookie>> getAllCookiesForBrowser() {
		return this.authCookies.getAllByDomains();
	}

	@Override
	public void addCookiesToStore(List<Cookie> cookies) {
		// Matching is exact and case-sensitive against the configured names. A setting of "A, B"
		// yields "A" and " B", so a cookie named "B" is still stored.
		for (Cookie c : cookies) {
			if (getIgnoredCookies().contains(c.getName())) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Cookie ignored: " + c.getName());
				}
				continue;
			}
			this.authCookies.add(c);
		}
	}

	/**
	 * The set is loaded lazily on first use. If the settings service is missing, the set stays
	 * empty and is never reloaded, because the field is then non-null.
	 */
	private Set<String> getIgnoredCookies() {
		if (ignoredSsoCookieNames == null) {
			ignoredSsoCookieNames = new HashSet<String>();
			try {
				GlobalSettingsService gss = IntegrationFrameManager.getSettingsService();
				String ignoredNames = gss.getSystemSetting("sso.cookie.igonore.names");
				if (!StringUtilities.isEmptyString(ignoredNames)) {
					for (String name : ignoredNames.split(",")) {
						ignoredSsoCookieNames.add(name);
					}
				}
			} catch (ServiceNotFoundException e) {
				LOGGER.warn("XENTRY.IFMCORE.0159", "Error reading ignored names configuration", e);
			}
		}

		return ignoredSsoCookieNames;
	}

	@Override
	public void setOAuthToken(String token) {
		// Also set to null by every LOGOUT event and by LogoutManager.logout.
		oauthToken = token;

	}

	@Override
	public String getOAuthToken() {
		return oauthToken;
	}

	@Override
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;

	}

	@Override
	public String getRefreshToken() {
		return refreshToken;
	}

	/**
	 * The reason is checked once per listener. A PWDCHANGE event's location is therefore rewritten
	 * before each listener, which gives the same result each time. An unknown reason throws and
	 * stops publication at the first listener.
	 */
	private final class GenericListenerRegistryImpl extends GenericListenerRegistry {
		@Override
		protected boolean forEach(EventListener listener, EventObject event) {
			AuthenticationEvent authEvent = (AuthenticationEvent) event;
			switch (authEvent.getReason()) {
				case AuthenticationEvent.ERROR:
				case AuthenticationEvent.LOGIN:
					break;
				case AuthenticationEvent.PWDCHANGE:
					changePswd(authEvent);
					break;
				default:
					throw new IllegalStateException("Unknown reason " + authEvent.getReason() + " can't be handled");
			}
			AuthenticationListener l = (AuthenticationListener) listener;
			l.onAuthenticationEvent((AuthenticationEvent) event);
			return false; // keep going
		}

		private void changePswd(AuthenticationEvent authEvent) {
			String redirection = authEvent.getLocation();
			// Only the scheme and authority of the event location are kept, and the first
			// configured change-password path replaces the rest. For example, https on host h,
			// port 8443, path /weblogin/login?x becomes the same scheme and authority with
			// /weblogin/changepw. Query and fragment are dropped.
			URI uri = URI.create(redirection);
			String[] changePwdPages = AuthenticationConstants.getConfigSetting(
					"auth.login.changepwd.page",
					new String[] { "/weblogin/changepw" });
			try {
				URI target = new URI(uri.getScheme(), uri.getAuthority(), changePwdPages[0], null, null);
				authEvent.setLocation(target.toString());
			} catch (URISyntaxException e) {
				LOGGER.error("XENTRY.IFMCORE.0012",
						"Unable to create 'change password' URL", e);
			}
		}
	}
}
