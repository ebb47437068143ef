package com.beltefen.indiaes.service.httpclient;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientException;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientSoapException;
import com.beltefen.indiaes.service.interfaces.httpclient.PostExecuteHandler;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import jakarta.xml.soap.MessageFactory;
import jakarta.xml.soap.MimeHeaders;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.xml.sax.Attributes;

/**
 * The kernel's HTTP client service (Apache HttpClient 4). Requests carry the login's cookies and OAuth token
 * (OAUTHTokenAuthentizationInterceptor), failed connections are retried as the RetryHandler is configured.
 * {@code execute} takes part in the login: its location listeners hear of each request before and after, and a
 * response that sends the request to the login page (a redirection, or 401/403) ends in an
 * AuthenticationFailedException carrying the redirected url. Redirections are not followed by the client itself.
 * {@code executeBasic} only runs the request.
 */
public class HttpClientServiceImpl extends XentryServiceSupport implements HttpClientService {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(HttpClientServiceImpl.class);

    /**
     * Copy-on-write, so listeners can be added or removed while notify() is iterating over them.
     */
    private final List<LocationModificationListener> listeners = new CopyOnWriteArrayList<>();

    private final BasicCookieStore cookieStore = new BasicCookieStore();

    private final BasicCredentialsProvider credentials = new BasicCredentialsProvider();

    private final RetryHandler retryHandler = new RetryHandler();

    private HttpHost proxy;

    private CloseableHttpClient client;

    @Override
    public void initialize(Attributes attributes) {
        try {
            retryHandler.configure(IntegrationFrameManager.getSettingsService());
        } catch (ServiceNotFoundException e) {
            LOGGER.warn("XENTRY.IFMCORE.0210", "No settings for the HTTP client, defaults are used", e);
        }
    }

    /**
     * This is built lazily on first use. setProxy() sets it back to null, so the next call builds
     * it again with the new proxy.
     */
    private synchronized CloseableHttpClient getClient() {
        if (client == null) {
            // Redirects are not followed here, so the response handler sees a redirection to the
            // login page. The OAuth interceptor is added first among the request interceptors.
            HttpClientBuilder builder = HttpClientBuilder.create().setDefaultCookieStore(cookieStore)
                    .setDefaultCredentialsProvider(credentials).disableRedirectHandling()
                    .addInterceptorFirst(new OAUTHTokenAuthentizationInterceptor());
            retryHandler.configureHttpClient(builder);
            builder.setDefaultRequestConfig(retryHandler.configureTimeout(RequestConfig.custom()).build());
            if (proxy != null) {
                builder.setProxy(proxy);
            }
            client = builder.build();
        }
        return client;
    }

    @Override
    public CloseableHttpResponse execute(HttpUriRequest request)
            throws IOException, AuthenticationFailedException, HttpClientException {
        return execute(request, null, -1);
    }

    @Override
    public CloseableHttpResponse execute(HttpUriRequest request, int timeout)
            throws IOException, AuthenticationFailedException, HttpClientException {
        return execute(request, null, timeout);
    }

    @Override
    public CloseableHttpResponse execute(HttpUriRequest request, PostExecuteHandler postExecuteHandler)
            throws IOException, AuthenticationFailedException, HttpClientException {
        return execute(request, postExecuteHandler, -1);
    }

    @Override
    public CloseableHttpResponse execute(HttpUriRequest request, PostExecuteHandler postExecuteHandler, int timeout)
            throws IOException, AuthenticationFailedException, HttpClientException {
        String url = request.getURI().toString();
        // Listeners hear "before" ahead of the request. They hear "after" only if the response
        // handler accepts the status, so a failed request gets no "after".
        notify(url, true);
        CloseableHttpResponse response = null;
        try {
            response = run(request, timeout);
            int status = response.getStatusLine().getStatusCode();
            // Per the class comment, this throws AuthenticationFailedException for a redirection
            // to login, 401 or 403.
            HttpResponseFactory.getInstance().getHandler(this, request.getMethod(), response).handleResponse(status, url);
            notify(url, false);
            if (postExecuteHandler != null) {
                // On success the caller owns the response and must close it.
                postExecuteHandler.onPostExecute(request, response, null);
            }
            return response;
        } catch (IOException | AuthenticationFailedException | HttpClientException | RuntimeException e) {
            if (postExecuteHandler != null) {
                postExecuteHandler.onPostExecute(request, response, e);
            }
            if (response != null) {
                response.close();
            }
            throw e;
        }
    }

    @Override
    public CloseableHttpResponse executeBasic(HttpUriRequest request) throws IOException, HttpClientException {
        return run(request, -1);
    }

    @Override
    public CloseableHttpResponse executeBasic(HttpUriRequest request, int timeoutInMilliSeconds)
            throws IOException, HttpClientException {
        return run(request, timeoutInMilliSeconds);
    }

    private CloseableHttpResponse run(HttpUriRequest request, int timeout) throws IOException {
        HttpClientContext context = HttpClientContext.create();
        // A negative timeout keeps the client's default request config. Zero or more replaces that
        // config for this request only.
        if (timeout >= 0) {
            context.setRequestConfig(RetryHandler.configureTimeout(RequestConfig.custom(), timeout).build());
        }
        return getClient().execute(request, context);
    }

    /** Tells the location listeners of a location: before the request goes there, or after it went there. */
    public void notify(String url, boolean before) {
        LocationModificationEvent event = new LocationModificationEvent(this, url) {
            private static final long serialVersionUID = 1L;

            @Override
            public void refreshOriginator(String newUrl) {
                // a request is not repeated by the client itself
            }
        };
        for (LocationModificationListener l : listeners) {
            if (before) {
                l.beforeChanging(event);
            } else {
                l.afterChanging(event);
            }
        }
    }

    @Override
    public SOAPMessage sendSoapMessage(SOAPMessage request, String endpointURL) throws HttpClientSoapException {
        return sendSoapMessage(request, endpointURL, -1);
    }

    @Override
    public SOAPMessage sendSoapMessage(SOAPMessage request, String endpointURL, int requestTimeoutInMilliSeconds)
            throws HttpClientSoapException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            request.writeTo(body);
            HttpPost post = new HttpPost(endpointURL);
            post.setEntity(new ByteArrayEntity(body.toByteArray(), ContentType.create("text/xml", "UTF-8")));
            try (CloseableHttpResponse response = execute(post, requestTimeoutInMilliSeconds);
                    InputStream in = response.getEntity().getContent()) {
                MimeHeaders headers = new MimeHeaders();
                // A response without a Content-Type header is parsed as text/xml.
                headers.addHeader("Content-Type", response.getFirstHeader("Content-Type") == null ? "text/xml"
                        : response.getFirstHeader("Content-Type").getValue());
                return MessageFactory.newInstance().createMessage(headers, in);
            }
        } catch (SOAPException | IOException | AuthenticationFailedException | HttpClientException e) {
            // Every failure is wrapped, including an authentication failure, so callers see only
            // HttpClientSoapException.
            throw new HttpClientSoapException("INDIAES.HTTPCLIENT.03X", "SOAP request to " + endpointURL + " failed", e);
        }
    }

    @Override
    public void addLocationListener(LocationModificationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeLocationListener(LocationModificationListener listener) {
        listeners.remove(listener);
    }

    /** The client's cookies for the url's host. */
    @Override
    public Cookie[] getCookies(String url) {
        // A url with no host, such as "file:/x", gives a null host and so an empty result.
        String host = URI.create(url).getHost();
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : cookieStore.getCookies()) {
            String d = c.getDomain() == null ? "" : c.getDomain().startsWith(".") ? c.getDomain().substring(1) : c.getDomain();
            if (host != null && (host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase()))) {
                result.add(c);
            }
        }
        return result.toArray(new Cookie[0]);
    }

    @Override
    public void setCookie(String url, Cookie[] cookies) {
        // The url is not used. BasicCookieStore replaces a stored cookie with the same name,
        // domain and path.
        for (Cookie c : cookies) {
            cookieStore.addCookie(c);
        }
    }

    @Override
    public void resetCookies() {
        cookieStore.clear();
    }

    @Override
    public boolean performsLogin() {
        return false;
    }

    @Override
    @Deprecated
    public synchronized void setProxy(String host, int port, String username, String password) {
        // A null or empty host removes the proxy. Proxy credentials are set only when a username
        // is given.
        proxy = host == null || host.isEmpty() ? null : new HttpHost(host, port);
        if (proxy != null && username != null && !username.isEmpty()) {
            credentials.setCredentials(new AuthScope(proxy), new UsernamePasswordCredentials(username, password));
        }
        // The next getClient() rebuilds the client with the new proxy.
        client = null;
    }

    @Override
    @Deprecated
    public void setAuthentication(HttpHost authPrincipal, Credentials credential) {
        credentials.setCredentials(new AuthScope(authPrincipal), credential);
    }

    @Override
    public void logout() {
        resetCookies();
    }

    @Override
    public synchronized void onExit() {
        if (client != null) {
            try {
                client.close();
            } catch (IOException e) {
                LOGGER.warn("XENTRY.IFMCORE.0211", "Closing the HTTP client failed", e);
            }
            // After this, a later request builds a new client.
            client = null;
        }
    }

    @Override
    public String getServiceId() {
        return "HttpClientService";
    }
}
