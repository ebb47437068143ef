/*
 * Runs one login attempt: it builds an Apache HttpClient that shares a cookie store, proxy
 * settings and an OAuth interceptor, then requests the success page to choose between online OIDC
 * login and offline login. The outcome goes into loginState. After an online success, tokens go to
 * AuthenticationManager, offline credentials are saved and user rights are checked. After an
 * offline success, a cookie with the SSO cookie name and the value "OFFLINE" is added to the
 * store. A caller can wait in blockCallingThread, and finishLoginTask, refreshToken and
 * logoutRefreshToken release it.
 */
package com.beltefen.indiaes.service.login;

import com.ixtatia.diagnosisplatform.Proxy;
import com.ixtatia.diagnosisplatform.utils.NetworkConfiguration;
import com.beltefen.indiaes.common.util.SafeThreadBlocker;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.AuthenticationConstants;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.auth.cookies.SiteMinderCookieHandler;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.httpclient.OAUTHTokenAuthentizationInterceptor;
import com.beltefen.indiaes.service.httpclient.RetryHandler;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.login.offline.OfflineAuthentication;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.Closeable;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.cookie.BasicClientCookie;

public class RuntimeLoginThreadTask implements Runnable {
	private static final String USER_AGENT_WLML = "WLML/4";
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(RuntimeLoginThreadTask.class);
	private static final String GSS_USER_NORIGHTS_ALLOW_START = "auth.login.usernorights.allowstart";

	protected HttpClient client;

	private CookieStore cookieStore = new BasicCookieStore();
	/**
	 * Starts at 0. Set to 2 after online success and to 3 after cancel or termination; otherwise
	 * it holds whatever offline authentication returned, where 1 is treated as success.
	 */
	protected int loginState = 0;
	protected RuntimeLoginDialogIfc loginDialog;

	/**
	 * Becomes true after a successful offline login, so the next login-button press closes the
	 * dialog instead of authenticating again.
	 */
	protected boolean popup = false;
	protected final RuntimeLoginHandlerOIDC oidcLoginHandler;
	private RetryHandler retryHandler = new RetryHandler();

	protected final OfflineAuthentication offlineAuthentication;
	private String smsessionCookieName;
	private String offlineCookieDomain;
	private SafeThreadBlocker blocker = new SafeThreadBlocker();

	private boolean externalLogin;
	private boolean allowStartWithoutRights;
	/**
	 * Filled only by a successful offline login; stays null otherwise.
	 */
	private Map.Entry<String, String> storedHash;

	/**
	 * The external handler is passed where a RuntimeLoginHandlerOIDC is expected. externalLogin is
	 * assigned after the chained constructor, so that constructor runs with it still false; run()
	 * reads it later to skip the connectivity probe.
	 */
	public RuntimeLoginThreadTask(boolean externalLogin) {
		this(externalLogin ? new RuntimeLoginHandlerExternal() : new RuntimeLoginHandlerOIDC(),
				new OfflineAuthentication());
		this.externalLogin = externalLogin;
	}

	/**
	 * If the settings service is missing, gss stays null, allowStartWithoutRights stays false, and
	 * all three configure calls receive null.
	 */
	protected RuntimeLoginThreadTask(RuntimeLoginHandlerOIDC loginHandlerOIDC, OfflineAuthentication offlineHandler) {
		this.oidcLoginHandler = loginHandlerOIDC;
		this.offlineAuthentication = offlineHandler;
		GlobalSettingsService gss = null;
		try {
			gss = IntegrationFrameManager.getSettingsService();
			this.allowStartWithoutRights = Boolean
					.parseBoolean(gss.getSystemSetting(GSS_USER_NORIGHTS_ALLOW_START));
		} catch (ServiceNotFoundException e) {
			LOGGER.warn("XENTRY.LOGINCORE.0048", "Unable to read configuration", e);
		}
		String[] smsessionCookieNames = AuthenticationConstants.getConfigSetting("sso.cookie.name",
				new String[] { "SMSESSION" });
		// Only the first configured name is used, and it defaults to SMSESSION; the offline cookie
		// takes both its name and its domain from it.
		smsessionCookieName = smsessionCookieNames[0];
		offlineCookieDomain = SiteMinderCookieHandler.getDomain(smsessionCookieName);
		offlineAuthentication.configure(gss);
		oidcLoginHandler.configure(gss);
		retryHandler.configure(gss);
	}

	@Override
	public void run() {
		// The client must exist before checkOnlineConnectivity, because the probe sends its
		// request through it.
		this.setupHttpClient();
		if (externalLogin || checkOnlineConnectivity()) {
			// Neither login runs on this thread; it is queued on the Swing event thread and then
			// handed to WorkUtilities.runLater.
			SwingUtilities.invokeLater(() ->WorkUtilities.runLater(this::performOnlineLogin));
		} else {
			SwingUtilities.invokeLater(() ->WorkUtilities.runLater(this::performOfflineLogin));
		}
	}

	private void setupHttpClient() {
		HttpClientBuilder clientBuilder = createHttpCientBuilder();
		clientBuilder.setUserAgent(USER_AGENT_WLML);
		// Redirects are disabled so that a 3xx reply from the success page reaches
		// checkOnlineConnectivity as a status code instead of being followed.
		clientBuilder.setDefaultRequestConfig(retryHandler
				.configureTimeout(RequestConfig.custom()
						.setRedirectsEnabled(false))
				.build());
		// The same store is used by the OIDC handler and by the offline cookie, so getCookies
		// returns the cookies from both paths.
		clientBuilder.setDefaultCookieStore(cookieStore);

		retryHandler.configureHttpClient(clientBuilder);
		configureLoginServer(clientBuilder);
		clientBuilder.addInterceptorLast(createAuthorizationInterceptor());

		client = clientBuilder.build();
		// Each call replaces the client field and hands the new client to the handler, so refresh
		// and logout reuse this same setup.
		oidcLoginHandler.setHttpClient(client);

	}

	protected OAUTHTokenAuthentizationInterceptor createAuthorizationInterceptor() {
		return new OAUTHTokenAuthentizationInterceptor();
	}

	/**
	 * The client is closed only if it implements Closeable, and an IOException is only logged. The
	 * calling thread is released in every case.
	 */
	protected void finishLoginTask() {
		try {
			if (this.client instanceof Closeable) {
				((Closeable) this.client).close();
			}
		} catch (IOException e) {
			LOGGER.error("XENTRY.LOGINCORE.0087", e.getMessage(), e);
		}
		unblockCallingThread();
	}

	protected void performOnlineLogin() {
		oidcLoginHandler.setCookieStore(cookieStore);
		oidcLoginHandler.setLoginDialog(loginDialog);
		// An error from the online flow falls back to offline login. Cancel records state 3,
		// closes the dialog and releases the caller.
		oidcLoginHandler.sendLoginRequest(new RuntimeLoginHandlerOIDC.Listener() {
			private boolean handled = false;

			@Override
			public void onLogin() {
				onOnlineLoginSucess();
			}

			@Override
			public void onError() {
				performOfflineLogin();
			}

			@Override
			public void onCancel() {
				if (!handled) {
					loginState = 3;
					SwingUtilities.invokeLater(() -> loginDialog.closeLoginDialog());
					finishLoginTask();
				}
			}
		});

	}

	/**
	 * A failure here propagates to onOnlineLoginSucess, which treats it as a blocked user.
	 */
	protected void storeOffineAuthentication() throws AuthenticationFailedException {
		offlineAuthentication.storeOfflineCredetials(loginDialog.getUserName(), loginDialog.getPassword());
	}

	protected void performOfflineLogin() {
		// The navigation callbacks do nothing; only the buttons drive offline login.
		loginDialog.startOfflineLogin(new RuntimeLoginDialog.DialogListener() {

			@Override
			public void onTargetNavigation(String actualLocation, List<Cookie> cookies) {

			}

			@Override
			public void onNavigationError() {

			}

			@Override
			public void onLoginButton() {
				// The first press tries offline authentication. After a success, popup is true, so
				// the next press closes the dialog and finishes the task.
				if (!popup) {
					startOfflineAuthentication();
				} else {
					SwingUtilities.invokeLater(() -> loginDialog.closeLoginDialog());
					finishLoginTask();
				}
			}

			@Override
			public void onCancelButton() {
				loginState = 3;
				SwingUtilities.invokeLater(() -> loginDialog.closeLoginDialog());
				finishLoginTask();
			}

		});

	}

	/**
	 * Tokens are stored and state 2 is set before the offline credentials are saved. If saving
	 * fails, the termination path runs, the dialog stays open and the caller is not released. A
	 * 401 or 403 from the success page leads to the rights check. An IOException is only logged,
	 * and login then finishes as a success.
	 */
	protected void onOnlineLoginSucess() {
		storeTokens();
		loginState = 2;
		try {
			storeOffineAuthentication();
		} catch (AuthenticationFailedException e) {
			handleTerminationProcess("USERBLOCKED");
			return;
		}

		try {
			HttpResponse resp = client.execute(createLoggedOkRequest());
			if (isAuthenticationIssue(resp.getStatusLine().getStatusCode())) {
				handleUserNoRights();
				return;
			}
		} catch (IOException e) {
			LOGGER.error("XENTRY.LOGINCORE.0108", e.getMessage(), e);
		}
		SwingUtilities.invokeLater(() -> loginDialog.closeLoginDialog());
		finishLoginTask();
	}

	/**
	 * If start without rights is allowed, the warning is shown and cancel finishes the task with
	 * state still 2. Otherwise the user is terminated.
	 */
	private void handleUserNoRights() {
		if (this.allowStartWithoutRights) {
			loginDialog.setLoginDilogListener(new ExitLoginDialogListener() {

				@Override
				public void onCancelButton() {
					SwingUtilities.invokeLater(() -> loginDialog.closeLoginDialog());
					finishLoginTask();
				}
			});
			loginDialog.setStatusMessage("NORIGHTS_WARNING");
		} else {
			handleTerminationProcess("NORIGHTS");
		}
	}

	/**
	 * Clears the stored configuration for the user and swaps in a listener that exits the process
	 * on either button. The task is not finished and the caller stays blocked.
	 */
	private void handleTerminationProcess(String messageCode) {
		loginState = 3;
		offlineAuthentication.clearUserConfiguration(loginDialog.getUserName());
		loginDialog.setLoginDilogListener(new ExitLoginDialogListener());
		loginDialog.setStatusMessage(messageCode);
	}

	protected void storeTokens() {
		AuthenticationManager.getInstance().setOAuthToken(oidcLoginHandler.getOAuthToken());
		AuthenticationManager.getInstance().setRefreshToken(oidcLoginHandler.getRefreshToken());
	}

	protected void setLoginDialog(RuntimeLoginDialogIfc dialog) {
		this.loginDialog = dialog;
	}

	Map.Entry<String, String> getStoredHash() {
		return storedHash;
	}

	protected HttpClientBuilder createHttpCientBuilder() {
		return HttpClientBuilder.create();
	}

	/**
	 * loginState takes the returned value directly. On a result of 1, the stored hash is captured
	 * and the offline cookie is added with path "/" and an expiry of now plus 2 days in epoch
	 * milliseconds. Any other result re-enables the dialog for another try.
	 */
	protected void startOfflineAuthentication() {
		this.loginState = offlineAuthentication.startOfflineAuthentication(loginDialog.getUserName(),
				loginDialog.getPassword());
		if (this.loginState == 1) {
			this.storedHash = offlineAuthentication.getHashedPassword(loginDialog.getUserName());
			BasicClientCookie offlineCookie = new BasicClientCookie(this.smsessionCookieName, "OFFLINE");
			offlineCookie.setDomain(this.offlineCookieDomain);
			offlineCookie.setPath("/");
			offlineCookie.setExpiryDate(new Date(Instant.now().plus(2, ChronoUnit.DAYS).toEpochMilli()));
			cookieStore.addCookie(offlineCookie);
			loginDialog.setStatusMessage("OFFLINE");
			this.popup = true;
		} else {
			SwingUtilities.invokeLater(() -> loginDialog.setEnabled(true));
		}

	}

	/**
	 * Builds a log text of the server and proxy setup. Proxy credentials are registered only when
	 * the user name is not empty, and they are scoped to the proxy host. In the log the password
	 * shows as "*******", or as an empty string when it is empty.
	 */
	private void configureLoginServer(HttpClientBuilder clientBuilder) {
		StringBuilder sb = new StringBuilder();
		sb.append("\nLogin server OIDC:\n ");
		Proxy proxy = configureLoginServer(sb, oidcLoginHandler, ApplicationIdProvider.getOidcAppId());

		if (proxy != null) {
			HttpHost proxyHost = new HttpHost(proxy.getAddress(), proxy.getPort());
			clientBuilder.setProxy(proxyHost);
			sb.append("\nUsing proxy:\n ").append(proxy.getAddress()).append(":").append(proxy.getPort());
			if (!StringUtilities.isEmptyString(proxy.getUserName())) {
				sb.append("\n User: ").append(proxy.getUserName()).append("\n Password: ")
						.append(proxy.getPassword().isEmpty() ? "" : "*******");

				Credentials credentials = new UsernamePasswordCredentials(proxy.getUserName(), proxy.getPassword());
				CredentialsProvider credsProvider = new BasicCredentialsProvider();
				credsProvider.setCredentials(new AuthScope(proxyHost), credentials);
				clientBuilder.setDefaultCredentialsProvider(credsProvider);
			}
		}

		LOGGER.info("XENTRY.LOGINCORE.0063", sb.toString());
	}

	/**
	 * Returns a proxy only when the configuration is initialized and proxied, and returns null
	 * otherwise. The handler receives the network configuration only when it is initialized.
	 */
	private Proxy configureLoginServer(StringBuilder sb, RuntimeLoginHandler loginHandler, int appId) {
		NetworkConfiguration nc = new NetworkConfiguration(appId);
		if (nc.isInitialized()) {
			sb.append(nc.toString());
			loginHandler.setNetworkConfiguration(nc);
			if (nc.isProxied()) {
				return nc.getProxyConfiguration();
			}
		} else {
			sb.append("Unable to read login server configuration");
		}
		return null;
	}

	private HttpGet createLoggedOkRequest() {
		// The URL is built from the user-info application's network configuration, not the OIDC
		// one.
		NetworkConfiguration nc = new NetworkConfiguration(ApplicationIdProvider.getUserInfoAppId());
		String sucessfullPage = nc.getConstructedUrlAsString(AuthenticationConstants.getSuccesfullPage());
		return new HttpGet(sucessfullPage);
	}

	/**
	 * Any status from 301 to 307, a 401 or 403, or a 200 counts as reachable. Any other status
	 * throws HttpResponseException, which is an IOException and is caught here, so the probe
	 * returns false. For example, 302 gives true and 500 gives false; a network failure also gives
	 * false.
	 */
	private boolean checkOnlineConnectivity() {
		try {
			return client.execute(createLoggedOkRequest(), response -> {
				int statusCode = response.getStatusLine().getStatusCode();
				if (isRedirection(statusCode) || isAuthenticationIssue(statusCode) || HttpStatus.SC_OK == statusCode) {
					return Boolean.TRUE;
				}
				throw new HttpResponseException(statusCode,
						"Unable to handle response from server: " + statusCode);
			});
		} catch (IOException e) {
			LOGGER.warn("XENTRY.LOGINCORE.0057",
					"Error requesting to user info to get correct redirection URL", e);
		}
		return false;
	}

	private boolean isRedirection(int statusCode) {
		// status codes 301 to 307 count as redirection
		if (statusCode > HttpStatus.SC_MULTIPLE_CHOICES && statusCode <= HttpStatus.SC_TEMPORARY_REDIRECT) {
			return true;
		}
		return false;
	}

	private boolean isAuthenticationIssue(int statusCode) {
		if (HttpStatus.SC_FORBIDDEN == statusCode || HttpStatus.SC_UNAUTHORIZED == statusCode) {
			return true;
		}
		return false;
	}

	int getLoginState() {
		return this.loginState;
	}

	Cookie[] getCookies() {
		List<Cookie> cookies = cookieStore.getCookies();
		// Returns a copy of the store's current list as an array, sized to the list.
		return cookies.toArray(new Cookie[cookies.size()]);
	}

	/**
	 * This method retrieves a setting for given key from GSS and provides default
	 * value in error case. Gss may be null, so this is checked
	 * 
	 * @param gss          may be null
	 * @param key          lookup value
	 * @param defaultValue default value
	 * @return value for given key or default value
	 */
	public static String getSetting(GlobalSettingsService gss, String key, String defaultValue) {
		String value = gss != null ? gss.getSystemSetting(key) : null;
		if (StringUtilities.isEmptyString(value)) {
			return defaultValue;
		}
		return value;
	}

	protected void blockCallingThread() {
		blocker.blockCallingThread();
	}

	private void unblockCallingThread() {
		blocker.unblockCallingThread();
	}

	protected String getRefreshToken() {
		return AuthenticationManager.getInstance().getRefreshToken();
	}

	/**
	 * Builds a fresh client, then asks the handler to refresh. Tokens are stored only when the
	 * handler reports success. The finally block releases the caller on every outcome, including
	 * an IOException.
	 */
	public boolean refreshToken() {
		try {
			setupHttpClient();
			if (!oidcLoginHandler.refreshToken(getRefreshToken())) {
				return false;
			}
			storeTokens();
			return true;
		} catch (IOException e) {
			LOGGER.warn("XENTRY.LOGINCORE.0100", " Refresh token was not successfull to get new token", e);
			return false;
		} finally {
			unblockCallingThread();
		}
	}

	public void logoutRefreshToken() {
		try {
			// The server is contacted only when a refresh token exists, but the caller is released
			// in the finally block even when the token is null.
			String token = AuthenticationManager.getInstance().getRefreshToken();
			if (token != null) {
				setupHttpClient();
				oidcLoginHandler.logoutRefreshToken(token);
			}
		} catch (IOException e) {
			LOGGER.warn("XENTRY.LOGINCORE.0106", " Refresh token was not invalidated", e);
		} finally {
			unblockCallingThread();
		}
	}

	/**
	 * Both buttons end the JVM with status -1, and the navigation callbacks are ignored.
	 */
	private static class ExitLoginDialogListener implements RuntimeLoginDialog.DialogListener {

		@Override
		public void onLoginButton() {
			onCancelButton();
		}

		@Override
		public void onCancelButton() {
			System.exit(-1);
		}

		@Override
		public void onNavigationError() {

		}

		@Override
		public void onTargetNavigation(String targetNavigation, List<Cookie> cookies) {

		}
	}

	/**
	 * Package private to be able to test the retrieval of the client id.
	 */
	String getUsedClientId() {
		return this.oidcLoginHandler.getClientId();
	}

	/**
	 * Package private to set the client Id value from test cases
	 */
	void setClientId(String clientId) {
		this.oidcLoginHandler.setClientId(clientId);
	}
}
