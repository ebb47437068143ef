/*
 * Embeds a Chromium browser, through JxBrowser, in a Swing panel and connects its navigation,
 * cookies, proxy settings, authentication headers and page dialogs to the surrounding application.
 * All instances share one lazily built static Engine, and each component gets its own Browser from
 * it. A static counter tracks how many components still use the engine-wide hook that adds an
 * Authorization header. A navigation goes through navigate, which applies the proxy for that url
 * and picks a plain load, a GET with a query or a form POST; startNavigate then pushes the
 * authentication manager's cookies into the engine store and queues the load. Engine and
 * navigation events fill state fields (last response bytes, last 401/403 problem, main-frame url),
 * which onFrameDocumentLoadFinished reads to tell the registered WebBrowserListener either that a
 * document completed or that authentication is needed.
 */
package com.beltefen.indiaes.service.gui.browser;

import com.bosch.gradex.jxbrowser.JxBrowserFactory;
import com.ixtatia.diagnosisplatform.NetworkAPI;
import com.ixtatia.diagnosisplatform.network.Proxy;
import com.ixtatia.diagnosisplatform.utils.NetworkConfiguration;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.AuthenticationConstants;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.ProxyConfig;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.NavigationEntry;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.navigation.event.FrameDocumentLoadFinished;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.navigation.event.LoadStarted;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.TextData;
import com.teamdev.jxbrowser.net.callback.AuthenticateCallback;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;
import com.teamdev.jxbrowser.net.event.RequestCompleted;
import com.teamdev.jxbrowser.net.event.ResponseBytesReceived;
import com.teamdev.jxbrowser.net.proxy.CustomProxyConfig;
import com.teamdev.jxbrowser.net.proxy.DirectProxyConfig;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.util.workmanager.WorkManagerTimedTask;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.NumberUtilities;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.BorderLayout;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.http.cookie.Cookie;

/**
 * Wrapper for jxbrowserComp.
 */
public class WebBrowserComponent extends JPanel
{

    /**
     * The internal representation for an about_blank and empty URL.
     */
    public static final String ABOUT_BLANK = "about:blank";
    /**
     * Protocol for HTTP.
     */
    protected static final String PROXY_PROTOCOL = "http";
    /**
     * Protocol for HTTP secure
     */
    protected static final String PROXY_PROTOCOL_SECURE = "https";
    // Javascript command prefix that must not be considered in document complete events.
    private static final String JAVASCRIPT = "javascript:";
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(WebBrowserComponent.class);
    // the millisecond threshold to prevent browser back event triggered by the backspace key.
    private static final int PREVENT_BACK_TIMEOUT = 20;
    /**
     * Settings key read by keepPersistentCookies; when it is true, resetCookies spares cookies
     * whose expiry still lies in the future.
     */
    private static final String GSS_KEEP_COOKIES_KEY = "browser.cookies.keepPersistent";
    /**
     * Default passed to the settings service together with the key above.
     */
    private static final boolean DEFAULT_KEEP_COOKIES = true;
    /** if set to true, gpu rendering is disabled */
    private static final String CHROME_DISABLE_GPU = "chrome-disable-gpu";
    /** disable gpu switch for chromium */
    private static final String SWITCH_DISABLE_GPU = "--disable-gpu";

    // if -1 no remote debug port is used, any other value is used as remote debug port address
    private static final String CHROME_REMOTE_DEBUG_PORT = "chrome-remote-debug-port";
    // shared browser context
    private static Engine browserContext;
    // number of components not yet disposed that rely on the engine-wide request hook
    private static int openComponents;
    /**
     * Wall-clock millis of the last Delete key press seen by the key callback; the
     * start-navigation callback ignores any navigation that starts within PREVENT_BACK_TIMEOUT ms
     * of it. It stays zero until the first press, so before that the elapsed time is always far
     * above the threshold.
     */
    private long backspaceTime;
    // observer for user interaction callback
    private transient WebBrowserListener webBrowserListener;
    // jxbrowserComp has a strange bug where you get a onAlert when window is closing.
    private transient boolean closingWindowEvt;

    /**
     * Set by dispose. It stops a repeated dispose from decrementing the shared counter again, and
     * it makes startNavigate and the network event handlers do nothing afterwards.
     */
    private transient boolean disposed;
    // JXBrowser main browser instance
    protected transient Browser browser;
    // Swing view component showing the browser
    protected BrowserView browserView;
    // currently requested URL from browser instance
    // pure url for about navigation as url method will return internally used data:text/html urls
    private String actualUrl;
    /**
     * Latest response body chunk from the engine network, kept only so onRequestCompleted can
     * attach it to a 401/403 problem; each chunk replaces the previous one, so only the last chunk
     * of a response survives.
     */
    private byte[] lastBytesReceived;
    /**
     * Set by onRequestCompleted on a 401 or 403 and cleared by onLoadStarted; while it is set, the
     * next document completion is reported as an authentication event instead of documentComplete.
     */
    private AuthenticationProblem lastAuthenticationProblem;
    /**
     * Periodic token check scheduled by the first startNavigate; non-null means it is already
     * scheduled, and dispose cancels it.
     */
    private WorkManagerTimedTask tokenCheckingTask;
    private Map<String, Pattern> popupConfiguration;

    /**
     * Runs at class initialisation, before any static method, so the directory settings are in
     * place before getBrowserContext reads the data and Chromium directories.
     */
    static
    {
        JxBrowserDirUtils.configureDirSettings();
    }

    /**
     * Get the internal chromium context
     * 
     * @return engine
     */
    protected static synchronized Engine getBrowserContext()
    {
        // Builds the single engine shared by every component on first use; the method is
        // synchronized on the class, so two components constructed at the same time cannot create
        // two engines.
        if (browserContext == null)
        {

            EngineOptions.Builder builder = JxBrowserFactory.getBuilder();

            builder.userDataDir(Paths.get(JxBrowserDirUtils.getChromiumDataDir()));
            builder.chromiumDir(Paths.get(JxBrowserDirUtils.getChromiumDir()));
            NetworkConfiguration nc = new NetworkConfiguration(ApplicationIdProvider.getOidcAppId());
            // The global proxy switch is added only when the network configuration is both
            // initialized and proxied; the per-url proxy from setProxyConfig is applied later, on
            // every navigate.
            if (nc.isInitialized() && nc.isProxied())
            {
                builder.addSwitch("--proxy-server=" + buildProxyRule(nc.getProxyConfiguration()));
            }
            builder.disableChromiumTraffic();
            if (PropertyManager.getBooleanProperty(CHROME_DISABLE_GPU))
            {
                builder.addSwitch(SWITCH_DISABLE_GPU);
            }

            // A missing property yields -1, which leaves remote debugging off; any other value
            // opens that port and lets DevTools clients on localhost connect to it.
            int remoteDebugPort = PropertyManager.getIntProperty(CHROME_REMOTE_DEBUG_PORT, -1);
            if (remoteDebugPort != -1)
            {
                // allow remote debugging connections originating from localhost
                builder.addSwitch("--remote-allow-origins=http://localhost:" + remoteDebugPort);
                builder.remoteDebuggingPort(remoteDebugPort);
            }

            setScaleFactor(builder);

            browserContext = JxBrowserFactory.createEngine(builder);
        }
        return browserContext;
    }

    /**
     * Copies the JVM's sun.java2d.uiScale into Chromium's device scale factor so HTML scales like
     * the Swing UI; for example -Dsun.java2d.uiScale=1.5 adds --force-device-scale-factor=1.5. A
     * value that fails to parse is logged and no switch is added.
     */
    private static void setScaleFactor(EngineOptions.Builder builder)
    {
        // set the scaling if a scale option was given to java parameters, to write continuous html scaling
        // imitate behavior that is already present in jdiag svg & other elements.
        String uiScale = System.getProperty("sun.java2d.uiScale");

        if (!StringUtilities.isEmptyString(uiScale))
        {
            try
            {
                builder.addSwitch("--force-device-scale-factor=" + NumberUtilities.parseDouble(uiScale));
            }
            catch (NumberFormatException e)
            {
                LOGGER.warn("XENTRY.IFMCORE.0157", "Could not set chromium scale factor with java parameter!", e);
            }
        }
    }

    /**
     * Constructor
     * 
     */
    public WebBrowserComponent()
    {

        // Each default-constructed component takes a new Browser from the shared engine, which
        // creates the engine on first use.
        this(getBrowserContext().newBrowser());
    }

    /**
     * Create the component for the given browser instance.
     * 
     */
    public WebBrowserComponent(Browser browserInstance)
    {

        super(new BorderLayout());
        this.browser = browserInstance;
        // Counted under the class lock, the same lock dispose uses, so dispose can tell when the
        // last component on the engine goes away.
        synchronized (WebBrowserComponent.class)
        {
            openComponents++;
        }
        // create listeners
        setupEngineEvents();
        // Callbacks and listeners are registered before the view exists, so navigation and dialog
        // handling already work while view creation may still be queued on the EDT.
        setupListener();
        // create browser view
        if (SwingUtilities.isEventDispatchThread())
        {
            // Off the EDT the view is created later, so browserView can still be null after the
            // constructor returns; onLoadStarted checks for that.
            createBrowserView();
        }
        else
        {
            // the view must be created on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {

                    createBrowserView();

                }
            });
        }
        // Installs the key callback, which needs only the browser and not browserView, so it can
        // run before a deferred view exists.
        setupPostViewConstruction();
    }

    /**
     * Runs on the EDT and puts the view in the centre of the BorderLayout so it fills the panel.
     */
    private void createBrowserView()
    {
        this.browserView = BrowserView.newInstance(this.browser);
        add(this.browserView, BorderLayout.CENTER);
    }

    /**
     * Navigate to a given URL, via GET or POST depending on the given request.
     * 
     * @param url
     *            url
     */
    public void navigate(String url, HTTPRequest httpRequest, ProxyConfig proxyConfig)
    {

        LOGGER.debug("Browser> Navigating to " + url);
        // apply the proxy settings for the target url
        setProxyConfig(url);
        // The proxy above was chosen from the raw url; a null or empty url then falls back to
        // about:blank, so a load always takes place.
        if (url == null || "".equals(url))
        {
            url = ABOUT_BLANK;
        }
        // Without a request object the url is loaded as is. Otherwise only the exact lowercase
        // method "get" goes to startHTTPGet, and any other value, including "GET", is sent as a
        // POST.
        if (httpRequest == null)
        {
            startNavigate(LoadUrlParams.newBuilder(url).build());
        }
        else if ("get".equals(httpRequest.getMethod()))
        {
            startHTTPGet(url, httpRequest);
        }
        else
        {
            startHTTPPost(url, httpRequest);
        }
    }

    /**
     * Changes the proxy of the shared engine, so the choice made for this url also applies to the
     * traffic of every other component on the engine until the next call.
     */
    protected void setProxyConfig(String url)
    {
        setProxyToEngine(browser.engine(), NetworkAPI.getProxy(url));
    }

    /**
     * A non-null proxy becomes a custom rule with the "<local>" bypass list, plus an authenticate
     * callback that answers proxy challenges with the proxy's credentials and cancels server
     * challenges. A null proxy switches the engine to direct connections. Runtime errors are
     * logged, not thrown, so the caller's navigation still goes ahead.
     */
    private static void setProxyToEngine(Engine engine, Proxy proxyConfig)
    {
        try
        {
            com.teamdev.jxbrowser.net.proxy.Proxy ps = engine.proxy();
            if (proxyConfig != null)
            {
                ps.config(CustomProxyConfig.newInstance(buildProxyRule(proxyConfig), "<local>"));
            }
            else
            {
                ps.config(DirectProxyConfig.newInstance());
            }
            if (proxyConfig != null)
            {
                engine.network().set(AuthenticateCallback.class, (AuthenticateCallback) (params, tell) -> {
                    if (params.isProxy())
                    {
                        tell.authenticate(proxyConfig.getUserName(), proxyConfig.getPassword());
                    }
                    else
                    {
                        tell.cancel();
                    }
                });
            }
        }
        catch (RuntimeException e)
        {
            LOGGER.error("XENTRY.IFMCORE.0153", "Error getting Network configuration", e);
        }
    }

    private static String buildProxyRule(Proxy proxyConfig)
    {
        StringBuilder proxyRules = new StringBuilder("http=" + proxyConfig.getAddress() + ":" + proxyConfig.getPort());
        proxyRules.append(";https=" + proxyConfig.getAddress() + ":" + proxyConfig.getPort());
        return proxyRules.toString();
    }

    /**
     * Get all cookies from authentication manager and transfer to browser.
     */
    private void setAllCookiesToBrowser()
    {

        // The manager groups cookies under string keys; the keys are ignored here, and every group
        // is written into the engine store.
        Map<String, List<Cookie>> allCookies = AuthenticationManager.getInstance().getAllCookiesForBrowser();
        LOGGER.debug("Browser> Got following cookies from Authentication manager");
        for (Map.Entry<String, List<Cookie>> e : allCookies.entrySet())
        {
            debugCookies(e.getValue());
            this.setCookiesToBrowser(e.getValue());
        }
    }

    /**
     * Store all cookies to AuthenticationManager after Navigation.
     */
    private void storeAllCookiesToAuthenticationManager(List<Cookie> cookies)
    {
        AuthenticationManager.getInstance().addCookiesToStore(cookies);
    }

    /**
     * Clears the engine-wide cookie store. When the keep setting is on, cookies with a future
     * expiry are kept; session cookies and expired cookies are deleted in every case. persist then
     * writes the result out.
     */
    public void resetCookies()
    {
        CookieStore cookieStore = browser.engine().cookieStore();
        boolean keepPersistent = keepPersistentCookies();
        for (com.teamdev.jxbrowser.cookie.Cookie c : cookieStore.cookies())
        {
            if (!(keepPersistent && isPersistentCookie(c)))
            {
                cookieStore.delete(c);
            }
        }
        cookieStore.persist();
    }

    /**
     * Falls back to true when the settings service is missing, so in that case cookies with a
     * future expiry survive a reset.
     */
    private boolean keepPersistentCookies()
    {
        try
        {
            return IntegrationFrameManager.getSettingsService().getBooleanValue(GSS_KEEP_COOKIES_KEY,
                    DEFAULT_KEEP_COOKIES);
        }
        catch (ServiceNotFoundException e)
        {
            LOGGER.error("XENTRY.IFMCORE.0156", "Mising setting service", e);
        }
        return true;
    }

    /**
     * A cookie counts as persistent only when it has an expiry time and that time is still ahead;
     * a cookie without an expiry is treated as a session cookie.
     */
    private boolean isPersistentCookie(com.teamdev.jxbrowser.cookie.Cookie c)
    {
        if (c.expirationTime() != null && c.expirationTime().toMillis() > System.currentTimeMillis())
        {
            return true;
        }
        return false;
    }

    /**
     * Removes only the cookies the store returns for this address, then persists the change.
     */
    public void deleteAllCookies(String address)
    {
        LOGGER.debug("Deleting all cookies for address: " + address);
        CookieStore cookieStore = browser.engine().cookieStore();
        List<com.teamdev.jxbrowser.cookie.Cookie> cookies = cookieStore.cookies(address);
        for (com.teamdev.jxbrowser.cookie.Cookie cookie : cookies)
        {
            LOGGER.debug("Deleting cookie: " + cookie);
            cookieStore.delete(cookie);
        }
        cookieStore.persist();
    }

    /**
     * Dispose browser.
     */
    public void dispose()
    {
        LOGGER.debug("Disposing browser.");
        // The request hook is removed from the shared engine only when the last open component
        // is disposed, because it serves every component on the engine.
        synchronized (WebBrowserComponent.class)
        {
            // Checking disposed first stops a repeated dispose from decrementing the counter
            // twice, which could remove the hook while other components still need it.
            if (!disposed && --openComponents == 0)
            {
                browser.engine().network().remove(BeforeStartTransactionCallback.class);
            }
        }
        // Closing the browser raises the browser-closed event, which can still reach
        // webBrowserListener, because the listener is removed only below.
        browser.close();
        disposed = true;
        removeWebBrowserListener();
        // The task is both cancelled and removed from the work manager so no further token checks
        // run.
        if (this.tokenCheckingTask != null)
        {
            this.tokenCheckingTask.cancel();
            WorkUtilities.getInstance().cancelTimedTask(this.tokenCheckingTask);
        }
    }

    /**
     * Connect a listener which is informed of navigation events.
     * 
     * @param listener
     *            event listener
     * @see WebBrowserListener
     */
    public void setWebBrowserListener(WebBrowserListener listener)
    {
        this.webBrowserListener = listener;
    }

    public void removeWebBrowserListener()
    {
        this.webBrowserListener = null;
    }

    /**
     * This method appends the HTTP Request query string as a GET query to given url.
     * 
     * @param url
     *            url
     * @param httpRequest
     *            httpRequest
     */
    private void startHTTPGet(String url, HTTPRequest httpRequest)
    {

        // The request object appends its parameters to the url as a query string; the navigation
        // itself is then a plain load.
        url = httpRequest.getUrlWithQueryParams(url);

        LOGGER.debug("Browser>  Start Navigating: " + "URL = " + url + "\r\n");
        startNavigate(LoadUrlParams.newBuilder(url).build());
    }

    /**
     * This method implements the HTTP Post for given url.
     * 
     * @param url
     *            url
     * @param httpPostData
     *            httpPostData
     */
    private void startHTTPPost(String url, HTTPRequest httpPostData)
    {

        // The body is the already encoded form data, sent with a form-urlencoded content type; the
        // debug log shows the unencoded data.
        LoadUrlParams.Builder builder = LoadUrlParams.newBuilder(url);
        String postDataStr = httpPostData.getEncodedHTTPRequestData();

        LOGGER.debug("Browser>  Start Navigating: " + "URL = " + url + "\r\n" + "Post Data = "
                + httpPostData.getHTTPRequestData() + "\r\n");

        TextData textData = TextData.of(postDataStr);
        builder.uploadData(textData);
        builder.addExtraHeader(HttpHeader.of("Content-Type", "application/x-www-form-urlencoded"));
        startNavigate(builder.build());
    }

    /**
     * Setup the backend listener.
     */
    protected void setupListener()
    {
        // Every navigation start passes through this callback, which can reject it through the
        // backspace guard or through the listener's beforeNavigate.
        browser.navigation().set(StartNavigationCallback.class, new XentryStartNavigationCallback());
        // frame completed listener
        setupFrameEvents();
        // Marks the close so that one alert or confirm raised during it is dropped; the flag is
        // set only when a listener is registered.
        browser.on(BrowserClosed.class, event -> {
            if (webBrowserListener != null)
            {
                closingWindowEvt = true;
                webBrowserListener.closingWindow();
            }
        });
        browser.on(TitleChanged.class, this::onTitleChange);
        // window events stuff
        browser.set(CreatePopupCallback.class, this::onCreatePopupCallback);
        browser.set(OpenPopupCallback.class, this::onOpenPopupCallback);

        // Alerts and confirms go to the application's dialog service, file and folder pickers use
        // Swing choosers, and offers to save a password are ignored.
        browser.set(AlertCallback.class, new XentryAlertCallback());
        browser.set(ConfirmCallback.class, new XentryConfirmCallback());
        browser.set(OpenFileCallback.class, new XentryOpenFileCallback());
        browser.set(OpenFilesCallback.class, new XentryOpenFilesCallback());
        browser.set(OpenFolderCallback.class, new XentryOpenFolderCallback());
        browser.set(SavePasswordCallback.class, new XentrySavePasswordCallback());

    }

    /**
     * Forwards the title on the EDT. The listener field is read when the task runs, so a listener
     * removed in the meantime is not called.
     */
    protected void onTitleChange(TitleChanged event)
    {
        SwingUtilities.invokeLater(() -> {
            if (webBrowserListener != null)
            {
                webBrowserListener.titleChanged(event.title());
            }
        });
    }

    // request creation
    // before request
    protected void setupEngineEvents()
    {
        // These hooks sit on the shared engine's network, so each component receives events for
        // every browser of that engine. Setting the BeforeStartTransactionCallback replaces any
        // earlier one, so the handler of the most recently created component serves all of them.
        browser.engine().network().set(BeforeStartTransactionCallback.class,
                (BeforeStartTransactionCallback) params -> onBeforeStartTransaction(params));
        browser.engine().network().on(RequestCompleted.class, this::onRequestCompleted);
        browser.engine().network().on(ResponseBytesReceived.class, this::onResponseBytesReceived);

    }

    /**
     * Adds the stored OAuth token as an Authorization header, keeping the request's existing
     * headers, but only for urls the allowed-site check accepts and only when a token exists.
     * Every other request proceeds unchanged, and the token is sent exactly as stored.
     */
    private BeforeStartTransactionCallback.Response onBeforeStartTransaction(BeforeStartTransactionCallback.Params params)
    {
        if (AuthenticationConstants.isAllowedSite(params.urlRequest().url()))
        {

            String token = AuthenticationManager.getInstance().getOAuthToken();
            if (token != null)
            {
                List<HttpHeader> headers = new ArrayList<>(params.httpHeaders());
                headers.add(HttpHeader.of("Authorization", token));
                return BeforeStartTransactionCallback.Response.override(headers);
            }
        }
        return BeforeStartTransactionCallback.Response.proceed();
    }

    protected void setupFrameEvents()
    {
        browser.navigation().on(LoadStarted.class, this::onLoadStarted);
        browser.navigation().on(FrameLoadFailed.class, this::onFrameLoadFailed);
        browser.navigation().on(FrameDocumentLoadFinished.class, this::onFrameDocumentLoadFinished);
        browser.navigation().on(LoadFinished.class, this::onLoadFinished);
    }

    /**
     * Empty hook for subclasses; the base class does its completion work in
     * onFrameDocumentLoadFinished.
     */
    protected void onLoadFinished(LoadFinished event)
    {
    }

    private void setupPostViewConstruction()
    {
        browser.set(PressKeyCallback.class, new XentryPressKeyCallback());
    }

    /**
     * This method will be called multiple times when jxbrowserComp is finished with navigation. Also the event content
     * is loaded completely you might be interested in javascript commands (JavaScript:) which makes things more
     * complicated. I.e. in main frame occurs Navigation A, and in the frame occures Navigation B, you get event B's
     * content instead of A's.
     */
    protected void onFrameDocumentLoadFinished(FrameDocumentLoadFinished event)
    {

        // Reads the url of the whole browser, not of the frame, so a finishing subframe reports
        // the page url too.
        final String url = event.frame().browser().url();
        // Only main-frame completions update actualUrl, replacing the url that startNavigate
        // stored with the one the browser now shows.
        if (event.frame().isMain())
        {
            actualUrl = url;
        }
        LOGGER.debug("Browser> Document Complete: URL = " + url);
        // Ignore blank pages
        if (ABOUT_BLANK.equalsIgnoreCase(url))
        {
            return;
        }
        // Cookies are copied back into the authentication manager only when debug logging is on,
        // and never for javascript: urls; the copy runs later on the EDT.
        if (LOGGER.isDebugEnabled() && !url.startsWith(JAVASCRIPT))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    List<Cookie> cookies = getCookies(url);
                    storeAllCookiesToAuthenticationManager(cookies);
                    debugCookies(cookies);
                }
            });
        }
        if (webBrowserListener != null)
        {
            // A pending 401/403 problem turns this completion into a single authentication event.
            // The handled flag makes later frame completions of the same page return without
            // calling documentComplete, until onLoadStarted clears the problem.
            if (lastAuthenticationProblem != null)
            {
                if (lastAuthenticationProblem != null)
                {
                    if (lastAuthenticationProblem.handled)
                    {
                        return;
                    }
                    lastAuthenticationProblem.handled = true;
                }
                webBrowserListener.authenticationEvent(url, isMFARequiredCall(lastAuthenticationProblem));
            }
            else
            {
                webBrowserListener.documentComplete(url);
            }
        }
    }
    
    /* 
     * Heuristic: only requests related to 'mfa_required' contain 'mfa_required' in response text.
     * If the response text contains 'mfa_required' we say it is for mfa call.
     */
    private boolean isMFARequiredCall(AuthenticationProblem authProblem) 
    {
        // A null problem gives false; for example, a 401 whose last body chunk was
        // {"error":"mfa_required"} gives true.
        if (authProblem != null && authProblem.responseContent.contains("mfa_required")) 
        {
            return true;
        }
        else 
        {
            return false;
        }
    }

    /**
     * This the main frame failed navigation because of an error.
     * 
     */

    protected void onFrameLoadFailed(FrameLoadFailed event)
    {

        // Logs the error and passes its network error number, with the failed url, to the
        // listener; the second listener argument is always null here.
        LOGGER.warn("XENTRY.IFMCORE.0104",
                "Browser> Navigation error occured with statusCode: " + event.error());
        if (webBrowserListener != null)
        {
            // pass the error number to the listener.
            webBrowserListener.navigationErrorOccured(event.url(), null, event.error().getNumber());
        }
    }

    /**
     * Only 401 and 403 create a problem. Its text is the last received chunk, decoded with the
     * platform charset, or empty if no chunk was seen. Other codes leave any existing problem in
     * place.
     */
    private void onRequestCompleted(RequestCompleted event)
    {
        if (disposed)
        {
            return;
        }
        if (event.responseCode() == 401 || event.responseCode() == 403)
        {
            lastAuthenticationProblem = new AuthenticationProblem(event.responseCode(),
                    lastBytesReceived != null ? new String(lastBytesReceived) : "");
        }
    }

    /**
     * Ignored after dispose; otherwise the single stored chunk is overwritten.
     */
    private void onResponseBytesReceived(ResponseBytesReceived event)
    {
        if (disposed)
        {
            return;
        }
        this.lastBytesReceived = event.data();
    }

    /**
     * Frame navigation of main frame (full page navigation)
     * 
     * @param event
     *            event
     */
    protected void onLoadStarted(LoadStarted event)
    {
        // on navigading away the authentication problem is obsolete.
        lastAuthenticationProblem = null;
        // Focus is grabbed only once the view exists, and always on the EDT.
        if (browserView != null)
        {
            SwingUtilities.invokeLater(() -> grabFocus());
        }
    }

    /**
     * A listener answer of true suppresses the popup; without a listener every popup is created.
     */
    protected CreatePopupCallback.Response onCreatePopupCallback(CreatePopupCallback.Params params)
    {
        if (this.webBrowserListener != null)
        {
            boolean suppress = this.webBrowserListener.popupCreation(browser.url(), params.targetUrl());
            return suppress ? CreatePopupCallback.Response.suppress() : CreatePopupCallback.Response.create();
        }
        return CreatePopupCallback.Response.create();
    }

    /**
     * Hands the popup browser to the listener later on the EDT and returns proceed at once, so the
     * popup opens whatever the listener does with it.
     */
    protected OpenPopupCallback.Response onOpenPopupCallback(OpenPopupCallback.Params params)
    {
        final Browser popupBrowser = params.popupBrowser();
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (webBrowserListener != null)
                {
                    webBrowserListener.openingNewWindow(popupBrowser, params);
                }
            }
        });

        return OpenPopupCallback.Response.proceed();
    }

    /**
     * Normalises the url before asking the listener; false from beforeNavigate cancels the
     * navigation, and with no listener every navigation proceeds.
     */
    protected boolean onBeforeNavigation(String paramsUrl)
    {

        String url = URLUtils.toURLstring(paramsUrl);
        if (this.webBrowserListener != null)
        {
            LOGGER.debug("Browser> Before Navigate: URL = " + url);
            return this.webBrowserListener.beforeNavigate(url, null);
        }
        return true;
    }

    /**
     * Create filefilter with given parameters.
     */
    private FileFilter createFileFilter(final List<String> acceptableExtensions, final String filterDescription)
    {
        // Accepts a file whose name ends with any of the given extensions, ignoring case; for
        // example ".PDF" accepts report.pdf. An empty extension list accepts nothing.
        return new FileFilter()
        {
            @Override
            public String getDescription()
            {
                return filterDescription;
            }

            @Override
            public boolean accept(File f)
            {
                for (String ext: acceptableExtensions)
                {
                    if (f.getName().toLowerCase().endsWith(ext.toLowerCase()))
                    {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Blocks on the dialog service, maps result 0 to true and any other result to false. A missing
     * service is logged and also gives false, so a confirm is then cancelled.
     */
    private boolean showInDiaStiledDialog(String title, String text, int messageType, int optionsType, Object[] options)
    {
        try
        {
            UserMessageNotificationService umn = (UserMessageNotificationService)IntegrationFrameManager
                    .getInstance()
                    .getService("UserMessageNotificationService");
            int res = umn.generalDialog(title, text, messageType, optionsType, options, null);
            boolean browserRes;
            switch (res)
            {
                case 0:
                    browserRes = true;
                    break;
                default:
                    browserRes = false;
                    break;
            }
            LOGGER.debug("Returning to browser with CloseStatus: " + browserRes);
            return browserRes;
        }
        catch (ServiceNotFoundException e)
        {
            LOGGER.warn("TODO id", "Could not show InDia styles dialog. ", e);
            return false;
        }
    }

    /**
     * Prints each cookie only when debug logging is enabled, so callers may invoke it freely.
     */
    private void debugCookies(Collection<Cookie> cookies)
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("JExplorer cookies:");
            for (Cookie c : cookies)
            {
                LOGGER.debug(" --> " + c.toString());
            }
        }
    }

    /**
     * Actual task carrying out navigation to a given URL
     * 
     * @param urlParams
     *            parameters of the URL to navigate to
     */
    private void startNavigate(LoadUrlParams urlParams)
    {
        // After dispose the call is logged and nothing is loaded.
        if (disposed)
        {
            LOGGER.error("XENTRY.IFMCORE.0105",
                    "BrowserImpl2WebBrowserComponent.startNavigate()> Access to already disposed browser instance. ");
            return;
        }
        // The token check, cookie transfer and actualUrl update happen on the calling thread
        // before the load. The load itself is queued with WorkUtilities.runLater, so actualUrl
        // already holds the requested url when this method returns.
        checkOidcTokenValidity();
        // 1.Transfer actual all cookies to browser, because authentication manager knows about all site cookies.
        this.setAllCookiesToBrowser();
        this.actualUrl = urlParams.url();
        WorkUtilities.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                Navigation navigation = browser.navigation();
                navigation.loadUrl(urlParams);
            }
        });
    }

    /**
     * Set the given cookies to JXBrowser.
     * 
     * @param cookies
     *            cookies
     */
    private void setCookiesToBrowser(Collection<Cookie> cookies)
    {
        // Copies only the domain, name, value, path and secure flag into the engine store; expiry
        // is not carried over. A cookie the builder rejects is logged and skipped, and the rest
        // are still set.
        CookieStore cookieStore = browser.engine().cookieStore();
        for (Cookie c: cookies)
        {
            try
            {
                cookieStore.set(com.teamdev.jxbrowser.cookie.Cookie.newBuilder(c.getDomain())
                        .name(c.getName())
                        .value(c.getValue())
                        .path(c.getPath())
                        .secure(c.isSecure())
                        .build());
            }
            catch (IllegalArgumentException e)
            {
                LOGGER.error("XENTRY.IFMCORE.0146", "Unable to set cookie: " + c.toString());
            }
        }
        cookieStore.persist();
    }

    /**
     * Runs at most once per component. The first navigation checks the token at once and schedules
     * a repeat every 60000 ms (one minute); later calls return immediately. Without a login
     * service nothing is scheduled, so the lookup is tried again on the next navigation.
     */
    private void checkOidcTokenValidity()
    {
        if (this.tokenCheckingTask != null)
        {
            return;
        }
        LoginService lservice = IntegrationFrameManager.getInstance().getServiceSafe("LoginService", LoginService.class);
        if (lservice != null)
        {
            lservice.checkOidcTokenValidity(); 
            this.tokenCheckingTask = WorkUtilities.getInstance()
                    .scheduleTimedTask(() -> {
                        lservice.checkOidcTokenValidity();
                    }, 60000L, true);
        }
    }

    /**
     * Answers from the shared engine's state rather than from this component's disposed flag.
     */
    public boolean isDisposed()
    {
        return browser.engine().isClosed();
    }

    /**
     * Wraps each engine cookie for the url in JxBrowserCookie so callers receive the Apache cookie
     * type; collecting the parallel stream keeps the store's order.
     */
    private List<Cookie> getCookies(String url)
    {
        return browser.engine().cookieStore().cookies(url)
                .parallelStream()
                .map(cook -> new JxBrowserCookie(cook))
                .collect(Collectors.toList());
    }

    /**
     * Return always actual requested url
     * 
     * @return actual url
     */
    public String getLocationURL()
    {
        return actualUrl;
    }

    /**
     * Set the content to be displayed.
     * 
     * @param content
     *            The content.
     */
    public void setContent(String content)
    {
        showHtml(content);
    }

    /**
     * Set the html view.
     * 
     * @param html
     *            The html to be rendered.
     */
    public void showHtml(String html)
    {
        // Encodes the html as UTF-8 base64 inside a data: url and loads it directly, without
        // startNavigate's cookie transfer and token check; for example "<p>Hi</p>" becomes
        // data:text/html;charset=utf-8;base64,PHA+SGk8L3A+.
        try
        {
            String base64Html = Base64.getEncoder().encodeToString(html.getBytes("UTF-8"));
            String dataUrl = "data:text/html;charset=utf-8;base64," + base64Html;
            browser.navigation().loadUrl(dataUrl);
        }
        catch (UnsupportedEncodingException e)
        {
            // We are in control what is passed to be and how to encode, cannot occure!
            LOGGER.debug("We are in control what is passed to be and how to encode, cannot occure!", e);
        }
    }

    @Override
    public void addNotify()
    {
        // The superclass addNotify runs only while the shared engine is still open.
        if (!browser.engine().isClosed())
        {
            super.addNotify();
        }
    }

    /**
     * Browser navigation back
     */
    public void navigateBack()
    {
        // Passes no backstop, so only the history check and the blank-page check apply.
        if (browser != null && canGoBack(null))
        {
            this.browser.navigation().goBack();
        }
    }

    /**
     * @param backstop
     *            stop navigating back when this index is reached.
     * @return true if navigate back available.
     */
    public boolean canGoBack(Integer backstop)
    {

        // Backspace JExplorer issue(2. do not navigate back if we have no more elements)
        // Only navigate back, the navigation stack, is greater than the start navigation index.
        if (browser != null
                && (backstop == null || getCurrentNavigationEntryIndex() > backstop.intValue()))
        {
            // Even when history allows it, going back is refused if the previous entry is
            // about:blank. For example, with backstop 2 and current index 2, the result is already
            // false before history is consulted.
            if (!browser.navigation().canGoBack() || isPreviousPageBlank())
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    private boolean isPreviousPageBlank()
    {
        // about:blank be ignored
        // There seems a problem with about:blank in JexPlorer. If we press navigate back(sometimes more than one time),we get about:blank,
        // instead of the real previous navigation entry. So it is safely to check the previous navigation entry
        // If it present, even canGoBack returns true,
        // because that entry is "about:blank". This is an approach to prevent this.
        if (browser == null)
        {
            return false;
        }
        // Only the entry directly before the current one is checked, compared with about:blank
        // ignoring case.
        int previousIndex = browser.navigation().currentEntryIndex() - 1;
        NavigationEntry previousEntry = browser.navigation().entryAtIndex(previousIndex);
        if (previousEntry != null && ABOUT_BLANK.equalsIgnoreCase(previousEntry.url()))
        {
            return true;
        }
        return false;
    }

    /**
     * Browser navigation forward
     */
    public void navigateForward()
    {
        if (canGoForward())
        {
            this.browser.navigation().goForward();
        }
    }

    /**
     * @return return true if navigation forward is possible
     */
    public boolean canGoForward()
    {
        return browser != null ? this.browser.navigation().canGoForward() : false;
    }

    /**
     * Reload the current location.
     */
    public void reload()
    {
        if (browser != null)
        {
            this.browser.navigation().reload();
        }
    }

    public int getCurrentNavigationEntryIndex()
    {
        return this.browser.navigation().currentEntryIndex();
    }

    @Override
    public void requestFocus()
    {
        // Focus goes to the embedded view rather than the panel, so key input reaches the page.
        browserView.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow()
    {
        return browserView.requestFocusInWindow();
    }

    /**
     * Snapshot of one 401/403 response. The first document completion that reports it sets
     * handled, so it is reported only once.
     */
    private static class AuthenticationProblem
    {
        final int responseCode;
        final String responseContent;
        boolean handled;

        private AuthenticationProblem(int responseCode, String responseContent)
        {
            this.responseCode = responseCode;
            this.responseContent = responseContent;
        }
    }

    /**
     * Rejects navigations that start within PREVENT_BACK_TIMEOUT ms of a Delete key press. For
     * example, a press at t=1000 and a navigation at t=1015 give 15 < 20, so the navigation is
     * ignored; at t=1025 it goes on to onBeforeNavigation.
     */
    private class XentryStartNavigationCallback implements StartNavigationCallback
    {

        @Override
        public StartNavigationCallback.Response on(Params params)
        {
            long timeout = System.currentTimeMillis() - backspaceTime;
            if (timeout < PREVENT_BACK_TIMEOUT)
            {
                return StartNavigationCallback.Response.ignore();
            }
            else
            {
                return onBeforeNavigation(params.url()) ? StartNavigationCallback.Response.start() : StartNavigationCallback.Response.ignore();
            }
        }
    }

    /**
     * Every offer to save a password is ignored.
     */
    private class XentrySavePasswordCallback implements SavePasswordCallback
    {

        @Override
        public void on(Params params, Action action)
        {
            action.ignore();

        }
    }

    private class XentryPressKeyCallback implements PressKeyCallback
    {

        @Override
        public Response on(Params params)
        {

            if (params.event().keyCode() == KeyCode.KEY_CODE_DELETE)
            {
                // remember beacuse we get multiple events with one backspace event.
                // JExplorer jdiag issue => with each backspace stroke we get a navigate back call.
                // possibly there is somewhere a Back navigation action for the Backspace key!!
                // We simply ignore this action , so each call will be ignored for  PREVENT_BACK_TIMEOUT.
                backspaceTime = System.currentTimeMillis();
                return Response.proceed();
            }
            // disable some unwanted behavior
            KeyCode keyCode = params.event().keyCode();

            // Ctrl with N, O, P, T or Y is suppressed before the page sees it; all other keys and
            // combinations pass through.
            if (params.event().keyModifiers().isControlDown())
            {
                if (keyCode == KeyCode.KEY_CODE_N
                        || keyCode == KeyCode.KEY_CODE_O
                        || keyCode == KeyCode.KEY_CODE_P
                        || keyCode == KeyCode.KEY_CODE_T
                        || keyCode == KeyCode.KEY_CODE_Y)
                {
                    return Response.suppress();
                }
            }
            return Response.proceed();
        }
    }

    private class XentryOpenFolderCallback implements OpenFolderCallback
    {

        @Override
        public void on(Params params, Action action)
        {
            // The chooser is shown later on the EDT, and the action is completed from there; any
            // result other than approve, errors included, cancels it.
            SwingUtilities.invokeLater(() -> {
                JFileChooser jfc = new JFileChooser();  // enable folder selection mode
                jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int result = jfc.showOpenDialog(WebBrowserComponent.this);
                switch (result)
                {
                    case JFileChooser.APPROVE_OPTION:
                        action.open(Paths.get(jfc.getSelectedFile().getAbsolutePath()));
                        break;
                    default:
                        action.cancel();
                        break;
                }
            });
        }
    }

    private class XentryOpenFilesCallback implements OpenFilesCallback
    {

        @Override
        public void on(Params params, Action action)
        {
            // Multi-select chooser with the page's extension filter; every selected file is passed
            // on as an absolute path.
            SwingUtilities.invokeLater(() -> {
                JFileChooser jfc = new JFileChooser();
                jfc.setFileFilter(createFileFilter(params.acceptableExtensions(),
                        params.filterDescription()));
                jfc.setMultiSelectionEnabled(true);
                int result = jfc.showOpenDialog(WebBrowserComponent.this);
                switch (result)
                {
                    case JFileChooser.APPROVE_OPTION:
                        File[] files = jfc.getSelectedFiles();
                        Path[] paths = new Path[files.length];
                        for (int i = 0; i < files.length; i++)
                        {
                            paths[i] = Paths.get(files[i].getAbsolutePath());
                        }
                        action.open(paths);
                        break;
                    default:
                        action.cancel();
                        break;
                }
            });
        }
    }

    private class XentryOpenFileCallback implements OpenFileCallback
    {

        @Override
        public void on(OpenFileCallback.Params params, OpenFileCallback.Action action)
        {
            // Single-file chooser with the page's extension filter; any result other than approve
            // cancels the request.
            SwingUtilities.invokeLater(() -> {
                JFileChooser jfc = new JFileChooser();
                jfc.setFileFilter(createFileFilter(params.acceptableExtensions(),
                        params.filterDescription()));
                int result = jfc.showOpenDialog(WebBrowserComponent.this);
                switch (result)
                {
                    case JFileChooser.APPROVE_OPTION:
                        action.open(Paths.get(jfc.getSelectedFile().getAbsolutePath()));
                        break;
                    default:
                        action.cancel();
                        break;
                }
            });
        }
    }

    private class XentryConfirmCallback implements ConfirmCallback
    {

        @Override
        public void on(ConfirmCallback.Params params, ConfirmCallback.Action action)
        {

            // A confirm that arrives after the browser-closed event is cancelled without a dialog,
            // and the flag is cleared, so only one such confirm is dropped.
            if (closingWindowEvt)
            {
                closingWindowEvt = false;
                action.cancel();
                return;
            }
            // These values go unchanged to the dialog service; a result of 0 from the dialog maps
            // to OK, anything else to cancel.
            int messageType = 3;
            int optionsType = 2;
            Object[] options = null; // no additional buttons
            if (showInDiaStiledDialog("Message from " + params.url(),
                    params.message(), messageType, optionsType, options))
            {
                action.ok();
            }
            else
            {
                action.cancel();
            }
        }
    }

    private class XentryAlertCallback implements AlertCallback
    {

        @Override
        public void on(AlertCallback.Params params, AlertCallback.Action action)
        {

            // After the close event one alert is dropped and the flag is cleared.
            if (closingWindowEvt)
            {
                closingWindowEvt = false;
                return;
            }
            int messageType = 1;
            int optionsType = -1;
            Object[] options = null; // no additional buttons
            showInDiaStiledDialog(
                    "Message from " + params.url(),
                    params.message(),
                    messageType,
                    optionsType,
                    options);
            // The dialog's result is ignored, and the alert is acknowledged in every case.
            action.ok();

        }
    }

}
