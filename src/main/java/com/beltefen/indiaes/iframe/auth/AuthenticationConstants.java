package com.beltefen.indiaes.iframe.auth;

import com.beltefen.indiaes.common.util.RegExprExtractor;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.List;

/**
 * Class containing static attributes that are used for the authentication.
 *
 * Properties that are applied to the Authentication module are defined here.
 * 
 */
public class AuthenticationConstants {
  /**
   * This value contains the pattern identifying the login page URL.
   */
  public static final String AUTH_LOGIN_SUCCESSFUL_PATTERN="auth.login.successful.pattern";
  /**
   * This value contains the pattern for the target after login.
   */
  public static final String AUTH_LOGIN_REDIRECT_PATTERN="auth.login.redirect.target.pattern";
  /**
   * This is the string identifying the url to the change password page.
   */
  public static final String AUTH_LOGIN_CHANGEPWD_PAGE="auth.login.changepwd.page";
  /**
   * This is the string identifying the url to the logout page.
   */
  public static final String AUTH_LOGIN_LOGOUT_PATTERN="auth.login.logout.pattern";
  /**
   * This is the URL to the page that will be used during logout.
   */
  public static final String AUTH_LOGIN_LOGOUT_PAGE="auth.login.logout.page";

  /**
   * The key used to get the SSO-Cookie paths
   */
  public static final String KEY_SSO_COOKIE_PATH="sso.cookie.path.1";
  /**
   * The key used to get the SSO-Cookie names
   */
  public static final String SSO_COOKIE_NAMES = "sso.cookie.name";
  /**
   * The key used to get the SSO-Cookie paths
   */
  public static final String SSO_COOKIE_PATHS = "sso.cookie.path";
  /**
   * The key used to get the SSO-Cookie domains
   */
  public static final String SSO_COOKIE_DOMAINS = "sso.cookie.domain";
  
  public static final String REDIRECTION_URL_PATTERN_KEY = "auth.login.post.redir.url";
  
  private static final String KEY_TOKEN_ALLOWED_SITES="auth.login.token.allowed.sites";
  /**
   * URL must contain the default allowed domain (at least)
   */
  private static final String KEY_TOKEN_ALLOWED_SITES_DEFAULT="[^\"]+\\.vehicle-portal\\.example[^\"]+";
  
  /**
   * The key used to describe the location of cookies that shall be ignored for SSO.
   */
  public static final String KEY_IGNORE_COOKIES_FOR_SSO="sso.cookie.igonore.names";
  
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AuthenticationConstants.class);
  
  /**
   * Getter for a configuration setting. This method is invoked when a configuration setting will be needed by the
   * authentication manager implementation or derivations.
   *
   * @param key The key to be searched.
   * @param defaultValues The values returned in case nothing was set for the given key.
   * @return A string array containing all values for the configuration key.
   */
  public static String[] getConfigSetting(String key,String[] defaultValues){
    String[] result=defaultValues;
    /*
     * In case the Global settings service was retrieved perform a key lookup. If something other than the
     * default value was found then set the value to be returned.
     */
    try{
      GlobalSettingsService service = IntegrationFrameManager.getSettingsService();
      List list = service.getSortedSystemPropertyKeysFilteredOnPrefix(key);
      if(list != null && !list.isEmpty()){
        // A non-empty lookup replaces all the defaults; the returned list holds the matching
        // properties' values.
        result=(String[])list.toArray(new String[list.size()]);
      }
    }catch (final ServiceNotFoundException ex) {
      // If the service is unreachable the defaults are returned, so callers always get a non-null
      // array as long as defaultValues is not null.
      LOGGER.error("XENTRY.IFMCORE.0009", "Can't reach service GlobalSettingsService to get configuration for "+key, ex);
    }
    return(result);
  }
  
  
  /**
   * This method builds the URL of the page shown after a successful login from the system settings.
   * In case the settings service is not reachable a fallback URL is returned.
   *
   * @return The URL of the successful login page.
   */
  public static String getSuccesfullPage(){
    // the part of the application before content
    String successfulLoginPageUrl = null;
    // check for new URL element props
    try {
      GlobalSettingsService service = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
      
      // application URL part
      String baseUrl = service.getSystemSetting("system.userinfo.baseurl");
      if(baseUrl == null) {
        // With no settings the URL is the base followed by the servlet path, so both defaults give
        // "/xdiag/uis/loginOk".
        baseUrl = "/xdiag/uis";
      }
      
      // servlet page
      String loginOkServlet = service.getSystemSetting("system.userinfo.loginok");
      if(loginOkServlet == null) {
        loginOkServlet = "/loginOk";
      }
      
      // calculate URL
      successfulLoginPageUrl = baseUrl + loginOkServlet;
      
    } catch (final ServiceNotFoundException e1) {
      // This fallback is used as a whole URL, not combined with any base.
      successfulLoginPageUrl = "/XentryFrameWeb/";
      LOGGER.error("XENTRY.IFMCORE.0010", "Cannot access GlobalSystemSettings service, using "+successfulLoginPageUrl+"as a successful login page URL.");
      
    }
    return(successfulLoginPageUrl);
  }
  
  /**
   * Check a given Url if it contains a redirection url for the login page
   * 
   * @param url
   *          the string to be checked
   * @return true for success false otherwise
   */
  public static boolean isRedirectionUrl(final String url) {
    // The default expects at least one non-quote character on each side of the marker.
    String[] defaultLoginPattern=new String[]{"[^\"]+(internet/login)[^\"]+"};

    String[] urlPatterns = getConfigSetting(REDIRECTION_URL_PATTERN_KEY, defaultLoginPattern);
    int i=0;
    while (i<urlPatterns.length) {
      String redirection = RegExprExtractor.extractMatchingString(url, urlPatterns[i]);
      if (redirection != null) {
        // The first pattern that matches is enough; an empty array returns false.
        return true;
      }
      i++;
    }
    return false;
  }
  
  /**
   * Token acceptable sites must contain the (relevant) part.
   * E.g. if token url is .../loginTocken?token=abc&url=www.google.de => Mismatch with the above pattern (google...)
   * 
   * @param url the URL to be checked
   * @return true if the URL matches one of the allowed site patterns, false otherwise
   */
  public static boolean isAllowedSite(String url) {
    // Any configured value replaces the default domain pattern.
    String[] urlPatterns = getConfigSetting(AuthenticationConstants.KEY_TOKEN_ALLOWED_SITES, 
        new String[]{AuthenticationConstants.KEY_TOKEN_ALLOWED_SITES_DEFAULT});
    int i=0;
    while (i<urlPatterns.length) {
      String redirection = RegExprExtractor.extractMatchingString(url, urlPatterns[i]);
      if (redirection != null) {
        return true;
      }
      i++;
    }
    return false;
  }

}
