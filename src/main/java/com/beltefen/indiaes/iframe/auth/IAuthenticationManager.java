/*
 * Declares the session authentication contract: access to the shared cookie store, holders for the
 * OAuth and refresh tokens, login and authentication listener registration, wrapping of browsers,
 * HTTP clients and HTTP services, queued authenticated calls, and login and logout handling.
 */
package com.beltefen.indiaes.iframe.auth;

import com.beltefen.indiaes.iframe.auth.login.LoginListener;
import com.beltefen.indiaes.service.interfaces.HttpService;
import com.beltefen.indiaes.service.interfaces.browser.BrowserService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public interface IAuthenticationManager {

	public void addCookiesToStore(List<Cookie> cookies);

	public Map<String, List<Cookie>> getAllCookiesForBrowser();

	public Cookie[] getAuhtenticationCookies(String url);

	public void clearHttpServicesCookies();

	public AuthenticationState getAuthenticationState();

	public void resetAuthenticationInProgress();

	public String getOAuthToken();

	public void setOAuthToken(String token);

	public String getRefreshToken();

	public void setRefreshToken(String refreshToken);

	public void register(LoginListener listener);

	public void unregister(LoginListener listener);

	public void register(AuthenticationListener listener);

	public void unregister(AuthenticationListener listener);
	
	/**
	 * The three register methods return the wrapper to use from then on. Registering the same
	 * service again returns the wrapper stored the first time.
	 */
	public HttpService registerHttpService(HttpService service);
	
	public HttpClientService registerHttpClient(HttpClientService httpClient);

	public BrowserService registerBrowser(BrowserService browser);

	public void asyncExec(AuthenticatedCall call);
	public void asyncExecDeamon(AuthenticatedCall call);
	
	/**
	 * Releases the executor, cookies, registries and state. The manager is unusable afterwards.
	 */
	public void dipose();

	/**
	 * loginState 1 or 2 means authenticated, and the cookies are stored only in that case.
	 */
	public void handleLoginState(int loginState, Cookie[] cookies);
	
	public void setLoginRedirectionPage(String location);
	
	public void resetAuthenticationStateFromLogin();
	
	public void logout();
	
}
