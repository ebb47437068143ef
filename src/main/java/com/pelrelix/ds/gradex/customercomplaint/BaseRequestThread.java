package com.pelrelix.ds.gradex.customercomplaint;

import com.ixtatia.xentry.vds.services.VdsService;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.AuthenticationConstants;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.Fin;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientException;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpResponseSupport;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.customercomplaint.portal.service.CustomerComplaintPortalServiceListener;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintsRetrieveException;
import com.pelrelix.ds.gradex.util.workmanager.MBOSThread;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Map;
import java.util.Properties;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;

/**
 * The BaseRequestThread contains common methods and attributes to load Customer Complaints from XP.
 */
public abstract class BaseRequestThread
{

  /**
   * Message for an error during proxy and port configuration.
   */
  protected static final String NETWORK_CONF_ERR = "Network configuration for ID: %s was not configured properly. " +
      "Check Application log for details.";
  /**
   * Message for an invalid URI request.
   */
  protected static final String INVALID_URI_ERR = "Invalid URI of request for Xentry Portal.";

  /**
   * The logger.
   */
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(BaseRequestThread.class);

  /**
   * The HttpClient used for the requests. Method prepareHttpClient should be called to instantiate it.
   *
   * @see #prepareHttpClient()
   */
  protected HttpClientService httpClient;
  /**
   * Name of the SMSESSION Cookie, taken from the configuration setting 'sso.cookie.name' (default "SMSESSION").
   */
  private final String smsessionCookieName = AuthenticationConstants.getConfigSetting("sso.cookie.name",
      new String[]{"SMSESSION"})[0];
  /**
   * Local properties of the thread, filled lazily in method getGssProperties().
   */
  private Properties gssProperties;

  /**
   * Protected constructor so it can't be instantiated directly.
   */
  protected BaseRequestThread()
  {
  }

  /**
   * Loads the Customer Complaints from XP.
   *
   * @param listener Listener where the loaded data will be returned.
   */
  public void loadCustomerComplaintData(final CustomerComplaintPortalServiceListener listener)
  {
    // Loading runs on its own thread so the caller returns at once; results arrive only through
    // the listener, never through a return value.
    Thread t = new MBOSThread(new Runnable()
    {

      @Override
      public void run()
      {
        try
        {
          // Only RuntimeExceptions are caught here; anything escaping the subclass's doLoadCCData
          // ends in the log, and the listener is not called on that path.
          doLoadCCData(listener);
        }
        catch (RuntimeException e)
        {
          ApplicationLogger.getLogger(BaseRequestThread.class)
              .error("XENTRY.TACTICCORE.0069", "There was problem loading data", e);
        }
      }
    }, "CC Load Thread");
    t.start();
  }

  /**
   * Loads the Customer Complaints from the CC Store.
   *
   * @param listener Listener where the loaded data will be returned.
   */
  protected abstract void doLoadCCData(CustomerComplaintPortalServiceListener listener);

  /**
   * Prepares the HttpClient to be ready to make request. The HttpClient service is looked up on every call.
   * <p>
   * HttpClient is also registered in AuthenticationManager if it wasn't found null.
   * </p>
   *
   * @throws ServiceNotFoundException If the HttpClient service wasn't found.
   */
  protected void prepareHttpClient() throws ServiceNotFoundException
  {
    // The service is looked up again on each call, so a service that later becomes available is
    // picked up, and a lost one leaves httpClient null.
    this.httpClient = (HttpClientService) IntegrationFrameManager.getInstance().getService("HttpClientService");
    if (this.httpClient != null)
    {
      // Registration happens only for a found client; with a null client, sendHttpRequest skips
      // the request and returns "".
      AuthenticationManager.getInstance().registerHttpClient(this.httpClient);
    }
  }

  /**
   * Sends a Get Http Request to a URL of a Xentry Portal. The httpClient must be already prepared before executing this
   * method.
   *
   * @param uri   URI of the request.
   * @param token Bearer Token of a user to be used in the authentication header.
   * @return The response body as String. If no httpClient is prepared, an empty String is returned.
   * @throws CustomerComplaintsRetrieveException If there was a problem executing http service, the response status
   *                                             was not 200 or the socket timeout was reached.
   */
  protected String sendHttpRequest(URI uri, Map.Entry<String, String> token)
      throws CustomerComplaintsRetrieveException
  {
    // Stays empty when no client is prepared, so callers cannot tell "no client" from an empty
    // response body.
    String result = "";
    if (this.httpClient != null)
    {
      HttpGet method = new HttpGet(uri.toString());
      // A null token sends the request without any authentication header.
      if (token != null)
      {
        method.addHeader(token.getKey(), token.getValue());
      }

      LOGGER.debug("Requesting XP with URL: " + uri);

      // try-with-resources closes the response on every path, including the non-200 throw below.
      try (CloseableHttpResponse response = this.httpClient.execute(method, getCommTimeout()))
      {
        // Only exactly 200 counts as success; other 2xx codes such as 204 are treated as errors
        // too.
        if (response.getStatusLine().getStatusCode() != 200)
        {
          // The body is read into the message so the error response from the server is kept for
          // diagnosis.
          throw new CustomerComplaintsRetrieveException(
              "Wrong HTTP Response. \n" + "HTTP Status: " + response.getStatusLine().toString() + "\n" + "Response: "
                  + HttpResponseSupport.getResponseBodyAsString(response, false));
        }
        result = HttpResponseSupport.getResponseBodyAsString(response, false);
      }
      catch (SocketTimeoutException e)
      {
        // This catch must stay ahead of the IOException catch, since SocketTimeoutException is an
        // IOException and would otherwise get the generic message.
        throw new CustomerComplaintsRetrieveException("Socket timeout reached.", e);
      }
      catch (AuthenticationFailedException | HttpClientException | IOException e)
      {
        throw new CustomerComplaintsRetrieveException("Can't execute service HttpClientService", e);
      }
    }

    return result;
  }

  /**
   * Returns the timeout property for the HTTP requests. If the property wasn't found or is invalid, a default timeout
   * is returned.
   *
   * @return The timeout for waiting for data or, put differently, a maximum period inactivity between two consecutive
   * data packets in milliseconds.
   */
  private int getCommTimeout()
  {
    try
    {
      // Default is 30000 ms, i.e. 30 s of inactivity between packets.
      String def = Integer.toString(30000);
      return Integer.parseInt(getGssProperties().getProperty("service.customercomplaint.requesttimeout", def));
    }
    catch (NumberFormatException e)
    {
      // A non-numeric setting such as "30s" falls back to the same 30000 ms instead of failing the
      // request.
      return 30000;
    }
  }

  /**
   * The auth cookies are fetched and searched for the SMSESSION cookie.
   *
   * @param url A URL to search. Cannot be null.
   * @return The found cookie, or null if it was not found.
   */
  private Cookie findSmsessionCookie(final String url)
  {
    Cookie[] cookies;
    try
    {
      // An IllegalArgumentException from the lookup is treated as "no cookie" and logged only at
      // debug level.
      cookies = AuthenticationManager.getInstance().getAuhtenticationCookies(url);
    }
    catch (IllegalArgumentException e)
    {
      LOGGER.debug(e);
      return null;
    }
    for (int i = 0; i < cookies.length; i++)
    {
      // The name is compared exactly and case-sensitively with the configured cookie name; the
      // first match wins.
      if (cookies[i].getName().equals(this.smsessionCookieName))
      {
        return cookies[i];
      }
    }
    return null;
  }

  /**
   * Returns the VDS service.
   *
   * @return VdsService. Null if unable to return the VDS service.
   */
  protected VdsService getVdsService()
  {
    Session session = Base.getDevelopmentEnvironment();
    if (session != null)
    {
      // The development environment session supplies the VDS service; without a session the result
      // is null.
      return session.getService(VdsService.class);
    }
    else
    {
      return null;
    }
  }

  /**
   * Returns the VIN or FIN.
   *
   * @return String Vin or Fin. Null in case VIN or FIN is not available.
   */
  protected String getVinOrFin()
  {
    Fin vinOrFin;
    VehicleContext vc = IntegrationFrameManager.getInstance().getVehicleContext();
    if (vc != null)
    {
      vinOrFin = vc.getFin();
      // A context without a FIN yields null, same as having no vehicle context.
      return vinOrFin == null ? null : vinOrFin.getFinValue();
    }
    return null;
  }

  /**
   * Gets the Global Settings Properties.
   *
   * @return Properties. If the settings service can't be found, a new instance of Properties - empty Properties is
   * returned.
   */
  protected Properties getGssProperties()
  {
    // Loaded once per instance; after a failed lookup the empty Properties are cached, so the
    // service is not retried and defaults apply from then on.
    if (this.gssProperties == null)
    {
      try
      {
        GlobalSettingsService gss = IntegrationFrameManager.getSettingsService();
        // Only keys under the "service.customercomplaint" prefix are kept, which covers the
        // request timeout key.
        this.gssProperties = gss.getSystemPropertiesFilteredOnPrefix("service.customercomplaint");
      }
      catch (ServiceNotFoundException e)
      {
        // Log the exception
        LOGGER.warn("XENTRY.TACTICCORE.0052", "Can't get GSS service.", e);
        this.gssProperties = new Properties();
      }
    }
    return this.gssProperties;
  }
}
