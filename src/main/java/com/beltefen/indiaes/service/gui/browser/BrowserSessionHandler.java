package com.beltefen.indiaes.service.gui.browser;

import com.pelrelix.ds.util.ApplicationLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Class used by the Browser Service Controller. This handler provides cookie deletion mechanism.
 */
public class BrowserSessionHandler
{
    /** ApplicationLogger from the IFM used to log error during tracking and deleting cookies */
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(BrowserSessionHandler.class);

    /** Domains track for the cookies */
    private HashSet<String> domains = new HashSet<String>();

    /** Tracked browser instances for cookie deletion */
    private HashSet<WebBrowserComponent> browsers = new HashSet<WebBrowserComponent>();


    /**
     * Reset cookies from all browser instances known to the session
     */
    public synchronized void resetCookies()
    {
        LOGGER.debug("Deleting cookies from browser:");

        // delete cookies from all known browser instances
        Iterator<WebBrowserComponent> itrBrowser = browsers.iterator();
        while (itrBrowser.hasNext())
        {
            WebBrowserComponent browser = itrBrowser.next();
            // Disposed browsers are skipped, but they are still dropped from tracking by the clear
            // below.
            if (!browser.isDisposed())
            {
                browser.resetCookies();
            }
        }

        // clear unused memory
        browsers.clear();
        // Clearing both sets after the reset means a later session starts tracking from nothing;
        // the cookies themselves were only removed through each browser.
        domains.clear();
    }


    /**
     * Adds cookies of the given webpage to session tracking mechanism.
     * 
     * @param urlStr webpage url
     * @param webBrowserComponent the browser instance to add to cookie tracking mechanism if it's not already contained
     */
    protected void addCookiesToStore(String urlStr, WebBrowserComponent webBrowserComponent)
    {
        // A null browser is ignored, so the URL's domains can still be tracked without a browser
        // instance.
        if (webBrowserComponent != null)
        {
            // HashSet keeps each browser only once, however many pages it loads.
            browsers.add(webBrowserComponent);
        }
        
        if (urlStr != null)
        {
            // A URL that cannot be parsed is only logged, so one bad location never stops tracking
            // for the others.
            try
            {
                final URL url = new URL(urlStr);
                final String host = url.getHost();
                if (host != null)
                {
                    // add host to cookie tracking mechanism
                    domains.add(host);

                    String[] subdomains = CookieUtils.getBottomLevelDomains(host);
                    for (int i = 0; i < subdomains.length; i++)
                    {
                        String subdomain = subdomains[i];

                        // Change dot separated domain like '.teamdev.com' to 'teamdev.com'
                        if (subdomain.startsWith("."))
                        {
                            subdomain = subdomain.substring(1);
                        }

                        // also add sub domains of the url to cookie tracking mechanism
                        domains.add(subdomain);
                    }
                }
            }
            catch (final MalformedURLException e)
            {
                LOGGER.warn("XENTRY.IFMCORE.0094", "Browser> Ignoring cookie for location: " + urlStr);
            }
        }
    }
}
