/*
 * Acts as the login plugin and service. It reads the login, abort and offline page URLs from
 * global settings, runs the login through RuntimeLogin, and turns the integer login state into
 * pages and outcomes. As the code treats them, state 0 is a failure, 1 is offline authentication,
 * 3 is a cancel, and 1 and 2 are both accepted as logged in. initialize must run before start,
 * show or getUrlForStatus, because until then the page fields are null and checkUrlConfiguration
 * logs and yields no page. The cancel permission is cached after first use, while the
 * external-login flag is checked on every call.
 */
package com.beltefen.indiaes.service.login;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.XentryContext;
import com.beltefen.indiaes.iframe.XentryContextGrdx;
import com.beltefen.indiaes.iframe.auth.AuthenticationConstants;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.browser.BrowserService;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.defaultplugin.IconLessXentryPlugin;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.login.IdeLoginPart;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.login.UserCancelException;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationEvent;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationListener;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.beltefen.xentry.XentryGUIManager;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.service.login.XentryLoginService;
import com.pelrelix.ds.gradex.service.objectCache.ObjectCache;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.variant.terms.Expression;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.beans.Beans;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.xml.sax.Attributes;

public class LoginServiceImpl extends IconLessXentryPlugin implements LoginService {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(LoginServiceImpl.class);
	private static final String SERVICE_NAME = "Login Service";
	private static final String GSS_CANCEL_ALLOWED_KEY = "auth.login.cancel.allowed";
	/**
	 * Used when the cancel setting is empty or its expression cannot be evaluated.
	 */
	private static final boolean CANCEL_ALLOWED_DEF_VALUE = true;	
	
	private String loginHtml; 
	private String abortHtml; 
	private String offlineHtml;
	/**
	 * Holds the login state, cookies, user name and stored hash that most methods here read.
	 */
	private RuntimeLogin runtimeLogin;
	/**
	 * When set, logout clears the OAuth token instead of calling runtimeLogin.logout, and token
	 * checks go through this part.
	 */
	private IdeLoginPart ideLogin;
	/**
	 * Kept as the raw setting value. readConfiguration treats it as a URL relative to the session
	 * root.
	 */
	private String earlyLoginEnable;
	/**
	 * Null until the first isCancelAllowed call, then fixed for the life of this instance.
	 */
	private Boolean cancelAllowedCache;
	/**
	 * Set through setMfaRequired. While true it forces isCancelAllowed to return true.
	 */
	private boolean externalLoginInProcess;
	
	public LoginServiceImpl() {
		this(new RuntimeLogin());
	}
	
	public LoginServiceImpl(RuntimeLogin runtimeLogin) {
		this.runtimeLogin = runtimeLogin;
	}
	
	/**
	 * Returns null when the browser service is not registered, so every caller checks for null.
	 */
	private BrowserService getBrowserService(){
		BrowserService bs;
		try {
			bs = (BrowserService) IntegrationFrameManager.getInstance().getService("BrowserService");
		} catch (ServiceNotFoundException e) {
			LOGGER.error("XENTRY.LOGINCORE.0039", "BrowserService not found.", e);
			bs = null;
		}
		return bs;
	}
	
	@Override
	public void start(XentryContext context, Object arguments) throws XentryServiceException {
		// Contexts that are not XentryContextGrdx are ignored entirely.
		if (context instanceof XentryContextGrdx) {
			BrowserService bs = getBrowserService();
			String selectedHtml = null;
			if (isOfflineAuthenticated()) {
				selectedHtml = checkUrlConfiguration(offlineHtml, "XENTRY.LOGINCORE.0073", "No HTML configured for offline message.");
			} else {
				selectedHtml = checkUrlConfiguration(loginHtml, "XENTRY.LOGINCORE.0074", "No HTML configured for login operation.");
			}
			if (bs != null && selectedHtml != null) {
				bs.setUrl(selectedHtml);
				bs.start(context, null);
			}
		}
	}
	
	/**
	 * Offline authentication is login state 1.
	 */
	private boolean isOfflineAuthenticated() {
		if (runtimeLogin.getLoginState() == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public void startLogin(String loginUrl) {
		XentryGUIManager.getInstance().changePlugin(this, loginUrl, false);
	}
	
	public void stopLogin() {
		stopLogin(null);
	}
	
	/**
	 * Reports completion to the listener of the context this plugin is shown in, and does nothing
	 * when the plugin has no context. stopLogin() passes a null result.
	 */
	private void stopLogin(TacticResult result) {
		XentryContext context = XentryGUIManager.getInstance().getContext(this);
		if (context != null) {
			((XentryContextGrdx)context).getListener().tacticComplete(result);
		}
	}
	
	@Override
	public void addLocationListener(LocationModificationListener listener) {}

	@Override
	public void removeLocationListener(LocationModificationListener listener) {}

	@Override
	public Cookie[] getCookies(String location) {
		return getCookies();
	}
	
	private Cookie[] getCookies() {
		return runtimeLogin.getCookies();
	}

	@Override
	public boolean performsLogin() {
		return true;
	}

	@Override
	public void resetCookies() {
		runtimeLogin.resetCookies();
	}

	@Override
	public void setCookie(String location, Cookie[] cookies) {}
	
	@Override
	public boolean supportCallbacks() {
		return false;
	}

	@Override
	public String getName(Locale locale) {
		return SERVICE_NAME;
	}

	@Override
	public void initialize(Attributes attributes) {
		try {
			GlobalSettingsService gss = 
				(GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
			loginHtml = gss.getSystemSetting("auth.login.html.login"); 
			// The default is used only when the setting is absent, that is null.
			loginHtml = loginHtml == null ? convertToUrlString("./html/login.html") : convertToUrlString(loginHtml); 
			abortHtml = gss.getSystemSetting("auth.login.html.abort"); 
			abortHtml = abortHtml == null ? convertToUrlString("./html/abort.html") : convertToUrlString(abortHtml); 
			offlineHtml = gss.getSystemSetting("auth.login.html.offline"); 
			offlineHtml = offlineHtml == null ? convertToUrlString("./html/offline.html") : convertToUrlString(offlineHtml); 
			// Unlike the page settings, this one is not turned into a URL.
			earlyLoginEnable = gss.getSystemSetting("system.india.earlylogin.enable"); 
		} catch (ServiceNotFoundException e) {
			// On failure the page fields stay null, so later page lookups log an error and return
			// null.
			LOGGER.error("XENTRY.LOGINCORE.0040","Could not get GlobalSettingsService!");
		}
	}
	
	/**
	 * Values starting with "http" pass through unchanged. Anything else is treated as a file path,
	 * so "./html/login.html" becomes a file: URL with an absolute path. If URL creation fails, the
	 * raw value is returned.
	 */
	private String convertToUrlString(String html) {
		String result;
		if (!html.startsWith("http")) {
			File htmlFile = new File(html);
			try {
				URL htmlUrl = htmlFile.toURI().toURL();
				result = htmlUrl.toExternalForm();
			} catch (MalformedURLException e) {
				LOGGER.warn("XENTRY.LOGINCORE.0041","Failed to create URL from " + html, e);
				result = html;
			}
		} else {
			result = html;
		}
		return result;
	}
	
	@Override
	public void logout() {
		// Cookies are cleared first. Then either the IDE token or the runtime login is dropped,
		// and finally state 0 is pushed to the runtime service.
		resetCookies();
		if (ideLogin != null) {
			AuthenticationManager.getInstance().setOAuthToken(null);
			ideLogin = null;
		} else {
			runtimeLogin.logout();
		}
		updateRuntimeService(0);
	}
	
	/**
	 * The state is pushed only when the development environment login service is a
	 * XentryLoginService; otherwise nothing happens.
	 */
	private void updateRuntimeService(int loginState){
		com.pelrelix.ds.gradex.service.login.LoginService ls = 
			(com.pelrelix.ds.gradex.service.login.LoginService)Base.getDevelopmentEnvironmentService(com.pelrelix.ds.gradex.service.login.LoginService.class);
		if (ls instanceof XentryLoginService) {
			((XentryLoginService)ls).updateRuntimeLogin(runtimeLogin.getUserName(), loginState);
		}
	}
	
	@Override
	public void start() throws XentryServiceException {
		super.start();
		int state = triggerLogin(false, null);
		// State 1 means login was skipped because the session is offline authenticated, and this
		// is reported as an exception carrying that state.
		if (state == 1) {
			throw new XentryServiceException(null, "Not triggered login due to being offline authenticated.", state);
		}
	}
	
	public void show(final Object arguments) throws XentryServiceException{
		// The login runs later on the work thread, because triggerLogin checks that it is on that
		// thread. show returns at once.
		WorkUtilities.runLater(new Runnable() {
			@Override
			public void run() {
				// The initial 0 ensures that only a cancel (3) from triggerLogin triggers
				// stopLogin.
				int result = 0; // different to "canceled"
				if (arguments instanceof String) {
					result = triggerLogin(true, (String)arguments);
				} else {
					result = triggerLogin(true, null);
				}
				if (result == 3) {
					stopLogin(LOGIN_CANCELED);
				}
			}
		});
	}

	/**
	 * Returns 1 without logging in when already offline authenticated. Otherwise it returns the
	 * state from runtimeLogin.login after handling it: state 3 may show the abort page or exit the
	 * app, and states 1 and 2 are passed to the AuthenticationManager with the current cookies
	 * before completion is signalled.
	 */
	private int triggerLogin(boolean showAbort, String urlString) {
		if (!isOfflineAuthenticated()) {
			WorkUtilities.checkWorkThread();
			if (urlString != null) {
				AuthenticationManager.getInstance().setLoginRedirectionPage(urlString);
			}
			// The authentication state is reset before every attempt, so a previous result cannot
			// leak into this one.
			AuthenticationManager.getInstance().resetAuthenticationStateFromLogin();
			int loginState = runtimeLogin.login(XentryGUIManager.getInstance().getParentWindow(), isCancelAllowed());
			updateRuntimeService(loginState);
			if (showAbort && loginState == 3) {
				BrowserService bs = getBrowserService();
				if (bs != null) {
					bs.setUrl(abortHtml);
					bs.refresh();
				}
			} 
			// When cancel is not allowed, a canceled login shuts the application down, except at
			// design time. isCancelAllowed also returns true while an external login is in
			// progress, so no exit happens then.
			if (!Beans.isDesignTime() && !isCancelAllowed() && loginState == 3) {
				IntegrationFrameManager.getInstance().prepareForExit(true);
				XentryGUIManager.getInstance().getXentry().terminateXentry();
				System.exit(0);
			}
			if (loginState == 2 
					|| loginState == 1) {
				AuthenticationManager.getInstance().handleLoginState(loginState, getCookies());
				stopLogin();
			}
			return loginState;
		} else {
			return 1;
		}
	}
	
	public String handleBrowserLoginRedirection(String redirectedUrl, boolean mfaRequired) {
		setMfaRequired(mfaRequired);
		triggerLogin(false, redirectedUrl);
		if (redirectedUrl != null) {
			String[] redirectPattern = AuthenticationConstants.getConfigSetting(
					"auth.login.redirect.target.pattern",
					new String[]{"TARGET=$SM$"});
			int redIdx = redirectedUrl.indexOf(redirectPattern[0]);
			int start = redIdx + redirectPattern[0].length(); 
			// Checking redIdx first is needed because a missing pattern gives start = -1 + 11 =
			// 10, which could pass the length check and produce a wrong substring.
			if (redIdx > -1 && start < redirectedUrl.length()) {
				return redirectedUrl.substring(start);
			}
		}
		return null;
	}
	
	/**
	 * The flag stays set until this is called again with false.
	 */
	public void setMfaRequired(boolean mfaRequired) {
		this.externalLoginInProcess = mfaRequired;
		this.runtimeLogin.setExternalLogin(mfaRequired);
	}
	
	public String getUrlForStatus() {
		int loginState = runtimeLogin.getLoginState();
		return getUrlForStatus(loginState);
	}
	
	private String getUrlForStatus(int status) {
		// The default branch covers state 0 and any unexpected value by showing the login page.
		// State 2 needs no page.
		switch (status) {
			case 1:
				return checkUrlConfiguration(offlineHtml,"XENTRY.LOGINCORE.0075", "No HTML configured for offline message.");
			case 2:
				return null;
			case 3:
				return checkUrlConfiguration(abortHtml, "XENTRY.LOGINCORE.0076", "No HTML configured for abort.");
			default:
				return checkUrlConfiguration(loginHtml, "XENTRY.LOGINCORE.0079", "No HTML configured for login operation.");
		}
	}
	
	private String checkUrlConfiguration(String checkedUrl, String logId, String logMessage) {
		// An empty string is treated like a missing one.
		if (checkedUrl == null || checkedUrl.length() <= 0) {
			LOGGER.error(logId, logMessage);
			checkedUrl = null;
		}
		return checkedUrl;
	}

	@Override
	public String getPluginId() {
		return "LoginService";
	}
	
	@Override
	public String getServiceId() {
		return getPluginId();
	}

	@Override
	public void doLogin() throws AuthenticationFailedException, UserCancelException {
		LOGGER.info("XENTRY.LOGINCORE.0067", "LoginService: Method 'doLogin()' called.");
		// if already authenticated return
		if (AuthenticationManager.getInstance().getAuthenticationState().authenticated()) {
			LOGGER.info("XENTRY.LOGINCORE.0068", "LoginService: Already authenticated.");
			return;
		}
		
		// register listener
		UISListener uisListener = null;
		UserInformationService uis = IntegrationFrameManager.getInstance().getServiceSafe("UserInformationService", UserInformationService.class);
		// Without the user information service, a successful login returns without waiting.
		if (uis != null) {
			uisListener = new UISListener();
			uis.register(uisListener);
		}
		// login and show abort page on 'cancel' case
		int loginState = triggerLogin(true, null);
		
		try {
			if (loginState == 3) {
				LOGGER.info("XENTRY.LOGINCORE.0069", "LoginService: Authentification canceled by user.");
				throw new UserCancelException();
			} else if (loginState == 0) {
				LOGGER.error("XENTRY.LOGINCORE.0070", "LoginService: Authentification failed.");
				throw new AuthenticationFailedException("INDIAES.AUTH.01X", "Failed to login.");
			} else {
				LOGGER.info("XENTRY.LOGINCORE.0071", "LoginService: Authentification succeeded.");
				// wait for user information notification
				if (uisListener != null) {
					uisListener.waitForNotification();
				}
			}
		} finally {
			// unregister listener
			if (uis != null) {
				uis.unregister(uisListener);
			}
		}
		LOGGER.info("XENTRY.LOGINCORE.0072", "LoginService: Authentification succeeded - User available.");
	}
	
	@Override
	public void doLogout() {
		// The AuthenticationManager is logged out before the integration frame.
		AuthenticationManager.getInstance().logout();
		IntegrationFrameManager.getInstance().logout();
	}

	@Override
	public Map.Entry<String, String> getHashedPassword() {
		return runtimeLogin.getStoredHash();
	}
	
	@Override
	public void checkOidcTokenValidity(){
		// With an IDE login, the token is copied to the AuthenticationManager only when it is
		// still valid. Otherwise the runtime token is checked only in state 2.
		if (ideLogin != null){
			if (ideLogin.checkOidcTokenValidity()){
				AuthenticationManager.getInstance().setOAuthToken(ideLogin.getOauthToken());
			}
		}else{
			if (runtimeLogin.getLoginState() == 2){
				runtimeLogin.checkOidcTokenValidity();
			}
		}
	}
	
	@Override
	public boolean isEarlyLoginEnabled() {
		// The expression is always read on the work thread. From any other thread, runAndWait
		// blocks until the read is done. If that fails, true is returned, which matches the
		// default passed to readConfiguration.
		ReadTask task = new ReadTask();
		if (WorkUtilities.isWorkThread()) {
			task.run();
		} else {
			try {
				WorkUtilities.getInstance().runAndWait(task, false);
			} catch (InvocationTargetException | InterruptedException e) {
				return true; // if something goes wrong, we return the default
			}
		}
		return task.result;
	}
	
	@Override
	public void setIdeLoginPart(IdeLoginPart ideLogin) {
		this.ideLogin = ideLogin;
	}
	
	@Override
	public boolean isCancelAllowed() {
		if (cancelAllowedCache == null) {
			String cancelAllowedConfiguration = getCancelAllowedConfiguration();
			if (StringUtilities.isEmptyString(cancelAllowedConfiguration)) {
				cancelAllowedCache = CANCEL_ALLOWED_DEF_VALUE;
			} else {
				cancelAllowedCache = readConfiguration(cancelAllowedConfiguration, CANCEL_ALLOWED_DEF_VALUE);
			}
		}
		// externalLoginInProcess is not cached: if the setting evaluates to false but an MFA login
		// is running, this returns true.
		if (cancelAllowedCache || externalLoginInProcess) {
			return true;
		} else {
			return false;
		}
		
	}
	
	private String getCancelAllowedConfiguration() {
		String value;
		try {
			// Returns null when the settings service is missing; the error is logged under the
			// RuntimeLoginDialog logger.
			value = IntegrationFrameManager.getSettingsService().getSystemSetting(GSS_CANCEL_ALLOWED_KEY);
		} catch (ServiceNotFoundException e) {
			ApplicationLogger.getLogger(RuntimeLoginDialog.class).error("XENTRY.LOGINCORE.0061", "Can't get GSS, default value will be used for cancel button.", e);
			value = null;
		}
		return value;
	}	
	
	/**
	 * Resolves the value as a URL relative to the session root, loads it through the ObjectCache,
	 * and returns its boolean value as an Expression. Without a session, a cache or an Expression
	 * it warns and returns defaultValue. A malformed URL or missing target also returns
	 * defaultValue, while other runtime exceptions propagate.
	 */
	public static boolean readConfiguration(String allowedConfigurationValue, boolean defaultValue) {
		try {
			Session session = Base.getDevelopmentEnvironment();
			ObjectCache oc = (session != null ? session.getService(ObjectCache.class) : null);
			if (oc != null) { 
				URL confUrl = new URL(session.getRoot(), allowedConfigurationValue);
				Expression allowedExpression = Base.getInstanceOf(oc.getContent(confUrl), Expression.class);
				if (allowedExpression != null) {
					return allowedExpression.getBooleanValue();
				}
			}
			LOGGER.warn("XENTRY.LOGINCORE.0097", "No Sesssion, ObjectCache or Expresion is available");
		} catch (MalformedURLException | TargetNotFoundException e) {			
			LOGGER.error("XENTRY.LOGINCORE.0096", "Problem evaluating expression with " + allowedConfigurationValue);
		}

		return defaultValue;	
	}
	
	/**
	 * Inner rather than static so that it can read earlyLoginEnable. result stays false until run
	 * completes.
	 */
	private	class ReadTask implements Runnable {
		private boolean result;
		
		@Override
		public void run() {
			result =  readConfiguration(earlyLoginEnable, true);
		}
	}
	
	/**
	 * A new listener is created for each doLogin call, and the wait and notify use its own
	 * monitor.
	 */
	private static class UISListener implements UserInformationListener {
		private static final int MAX_WATING_TIME = 10000; // 10 sec.	
		
		@Override
		public void onUserInfoChangingEvent(UserInformationEvent e) {
			// Only events with a non-empty user id wake the waiting thread.
			if (!StringUtilities.isEmptyString(e.getUserId())) {
				synchronized (this) {
					this.notifyAll();
				}
			}
		}
		
		/**
		 * Returns after a notification or after 10000 ms, and the caller cannot tell which. On
		 * interrupt, the thread's interrupt flag is restored.
		 */
		void waitForNotification() {
			synchronized (this) {
				try {
					this.wait(MAX_WATING_TIME);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		
	}
}
