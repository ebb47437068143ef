package com.beltefen.indiaes.iframe.auth.cookies;

import com.beltefen.indiaes.common.util.UrlToolkit;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * This acts as an own implementation of an HTTP cookie store. Cookies are
 * kept by domain, path and name.
 */
@SuppressWarnings("deprecation")
public class CookieStore implements org.apache.http.client.CookieStore {

    /**
     * The store holds three nested HashMap levels, domain to path to cookie name, so a cookie is
     * replaced only when all three keys match.
     */
    private static final ApplicationLogger LOGGER = ApplicationLogger .getLogger(CookieStore.class);

    /**
     * This map contains for each domain stored by the cookies a sub-map.
     * 
     * This domain specific sub-map contains again all the paths for which
     * cookies are stored for, this second level map contains that specific
     * cookie storage for the given path. This storage again contains a map with
     * the name of the cookie as key and the cookie as value.
     */
    private Map<String, Map<String, Map<String, Cookie>>> domainRegistry = new HashMap<String, Map<String, Map<String, Cookie>>>();

    /**
     * Shared by all instances and incremented without synchronization; it only labels stores in
     * debug output, for example "[CookieStore:3]".
     */
    private static int implCounter = 0;

    private String name;
    
    public CookieStore(String name) {
        this.name = name;
    }

    /**
     * Creates a new CookieStore instance from arrays of cookies. If the passed
     * array of cookies is null, it creates an empty CookieStore.
     * 
     * @param arr
     *            The Cookies
     * @return The created CookieStore.
     */
    public static CookieStore create(Cookie[] arr) {
    	
    	// The counter is increased before the store is built, so the first created store is named
    	// "1".
    	String name = Integer.toString(++implCounter);
        CookieStore result = new CookieStore(name);
        if (arr == null) {
            return result;
        }
        for (int i = 0; i < arr.length; i++) {
            Cookie c = arr[i];
            if (c != null) {
                // Cookies are added here through the private overload, which skips the name,
                // domain and path checks that add(Cookie) makes. Cookies with a null domain are
                // stored under a null key and never match any host.
                result.addCookie(c, c.getDomain(), preparePath(c.getPath()));
            }
        }
        sdebug(name, "Created new cookie store: ", result.toString());
        return result;
    }

    /**
     * This method handles adding a cookie to the CookieStore, this includes
     * creating the domain->path->cookie map-structure. This method assumes that
     * necessary precautions have been taken in regard to synchronization.
     * 
     * @param cookie the cookie to be added
     * @param domain the domain to be added the cookie to
     * @param path the path for which to add the cookie (path format has to be prepared).
     */
    private void addCookie(Cookie cookie, String domain, String path) {
    	
        // Cookies with an empty or null name or value are dropped without notice. This means a
        // cookie whose value is cleared never reaches the store, and the old value stays in place.
        if (cookie == null || cookie.getName() == null || cookie.getName().length() <= 0 ||  cookie.getValue() == null || cookie.getValue().length() <= 0) {
            return;
        }
        // get or create cookie registry for domain
        Map<String, Map<String, Cookie>> paths = this.domainRegistry.get(domain);
        if (paths == null) {
            paths = new HashMap<String, Map<String, Cookie>>();
            this.domainRegistry.put(domain, paths);
            debug("New domain registry created for domain: ", domain);
        }
        // add cookie to the registry
        Map<String, Cookie> cookies = paths.get(path);
        if (cookies == null) {
            cookies = new HashMap<String, Cookie>();
            paths.put(path, cookies);
            debug("New cookie registry created for path: ", path);
        }
        // Storing under the same name replaces any earlier cookie for this domain and path.
        cookies.put(cookie.getName(), cookie);

        if (LOGGER.isDebugEnabled()) {
            debug("New cookie stored for name: ", cookie.getName(), " domain: ", domain, " path: ", path, " value: ", cookie.getValue());
        }
    }

    /**
     * Adds a cookie, which can be newer than already existing ones.
     * 
     * @param cookie
     *            the cookie to set
     */
    public void addCookie(Cookie cookie) {
        // Delegates to the synchronized add, so a cookie with a missing name, domain or path
        // raises IllegalArgumentException here.
        this.add(cookie);
    }

    /**
     * Retrieves a cookie for the matching domain and path.
     * 
     * @param cookieName
     *            The name of the cookie, which to retrieve.
     * @param host
     *            the domain name where the cookie is used.
     * @param path
     *            the path where the cookie is used.
     * @return the cookie found, null if none.
     */
    private Cookie getCookie(String cookieName, String host, String path) {
        Map<String, Cookie> cookies = this.matchCookiesRegistry(host, path);
        // matchCookiesRegistry merges several paths into one map keyed by name. If the same name
        // exists on two matching paths, only one of them comes back, and HashMap iteration order
        // decides which.
        Cookie result = cookies.get(cookieName);
        if (LOGGER.isDebugEnabled()) {
            String value = result != null ? result.getValue() : "";
            debug("Cookie found with name: ", cookieName, " domain: ", host + " path: ", path, " value: ", value);
        }
        return result;
    }

    /**
     * Extracts the all cookies from the received Cookie map.
     * 
     * @param domain
     *            The requested domain.
     * @param path
     *            The requested path.
     * @return All cookies found for the parameters.
     */
    private Cookie[] getCookies(String domain, String path) {
        Map<String, Cookie> cookieMap = matchCookiesRegistry(domain, path);
        Collection<Cookie> cookies = cookieMap.values();
        return cookies.toArray( new Cookie[ cookies.size() ] );
    }

    /**
     * Matches the cookieRegistry storage on the given damain and path. This may
     * result in multiple hits.
     * 
     * @param host
     *            the host domain to match
     * @param path
     *            the cookie path to match
     * @return The map of all applicable cookies. Empty if none.
     */
    private Map<String, Cookie> matchCookiesRegistry(String host, String path) {
        // A new map is always returned and never null, so callers can use it without checking.
        Map<String, Cookie> cookies = new HashMap<String, Cookie>();
        if (host == null || path == null) {
            return cookies;
        }

        for (Map.Entry<String, Map<String, Map<String, Cookie>>> domEntry : this.domainRegistry.entrySet()) {
            String interDomain = domEntry.getKey();
            if (this.matchHostWithDomain(host, interDomain)) {
                Map<String, Map<String, Cookie>> paths = domEntry.getValue();
                if (paths == null) {
                    debug("No registry found for domain: ", interDomain);
                } else {
                    for (Map.Entry<String, Map<String, Cookie>> pathEntry : domEntry.getValue().entrySet()) {
                        // This is a plain prefix test, so "/app" also matches a request path of
                        // "/application".
                        if ((path.length() > 0 ? path : "/").startsWith(pathEntry.getKey())) {
                            cookies.putAll(pathEntry.getValue());
                        }
                    }
                }
            }
        }
        if (LOGGER.isDebugEnabled()) {
            if (cookies.isEmpty()) {
                debug("No matching cookies found for domain: ", host, " and path: ", path);
            } else {
                debug("Number of : ", Integer.toString(cookies.size()), " matching cookies found for domain: ", host, " and path: ", path);
            }
        }
        return cookies;
    }

    /**
     * Decides if a host domain matches with a cookie domain.
     */
    private boolean matchHostWithDomain(String host, String domain) {
        if (domain == null) {
            return false;
        }
        // The lowercase conversion uses Locale.ROOT so the comparison does not depend on the
        // default locale.
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        // A leading dot is ignored, so ".corp.example" and "corp.example" behave the same.
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.length() <= 0) {
            return false;
        }
        // The match is on a label boundary only. "a.corp.example" matches "corp.example", but
        // "xcorp.example" does not.
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * This method removes a cookie stored for the cookies domain and path. Thr
     * reason is that whenever a newer cookie is transmitted the older should be
     * replaced.
     * 
     * @param c the cookie to be removed
     */
    private void removeCookie(Cookie c) {
        String host = c.getDomain();
        // The path must be normalized the same way it was when stored, or the lookup misses the
        // cookie.
        String path = preparePath(c.getPath());
        Map<String, Map<String, Cookie>> paths = this.domainRegistry.get(host);
        if (paths != null) {
            Map<String, Cookie> pathCookies = paths.get(path);
            if (pathCookies != null) {
                pathCookies.remove(c.getName());
            }
        }
    }

    /**
     * Adds a cookie to the CookieStore. The store never holds two cookies with
     * the same name, domain and path. If an added cookie has an already
     * existing counterpart the new one will overwrite the old.
     * 
     * @param c
     *            the cookie to store
     */
    public synchronized void add(Cookie c) {
        if (c == null) {
            return;
        }
        if (c.getName() == null || c.getName().length() <= 0) {
            throw new IllegalArgumentException("Wrong cookie name: " + c.getName());
        }
        if (c.getDomain() == null || c.getDomain().length() <= 0) {
            throw new IllegalArgumentException("Wrong cookie domain: " + c.getDomain());
        }
        if (c.getPath() == null || c.getPath().length() <= 0) {
            throw new IllegalArgumentException("Wrong cookie path: " + c.getPath());
        }
        // The old cookie is removed first so that a replacement with an empty value still deletes
        // it, because addCookie drops empty values.
        this.removeCookie(c);
        this.addCookie(c, c.getDomain(), preparePath(c.getPath()));
    }

    /**
     * Adds an array of Cookies to the CookieStore store. For this method the
     * same rules apply as for the existing add methods.
     * 
     * @param cArr
     *            an array of cookies
     */
    public synchronized void add(Cookie[] cArr) {
        if (cArr == null || cArr.length <= 0) {
            return;
        }
        for (int i = 0; i < cArr.length; i++) {
            this.add(cArr[i]);
        }
    }

    /**
     * This retrieves the cookie with name from the CookieStore. The cookie to
     * return must be extracted from the given URL: the permitted domain is
     * checked against the host of the URL and the permitted path is matched
     * against the path of the URL.
     * 
     * @param name
     *            the name of the cookie.
     * @param url
     *            the url from which the host and path for in the cookie is
     *            extracted.
     * 
     * @return The found cookie, null if none.
     */
    public synchronized Cookie get(String name, String url) {
        Cookie result = null;
        try {
            URL urlTest = new URL(url);
            // The host comes from UrlToolkit while the path comes from java.net.URL, so both can
            // throw MalformedURLException.
            result = getCookie(name, UrlToolkit.getHostFromUrl(url), preparePath(urlTest.getPath()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("The parameter 'url' with : " + url + " is not a valid URL. " + e.getMessage());
        }
        return result;
    }

    /**
     * This methods defines which cookies can be applied for a request directed
     * to the server, based on two rules.
     * 
     * 1. All cookies that have to be applied to a resource should respect the
     * domain they are set for (\Domain=). This rule means that in a request
     * initiated by a request *.domain.com also cookies that are defined for
     * *.domain.com have to be applied.
     * 
     * 2. All cookies applicable for a given domain coupled with the same path
     * have to be applied. This means that if a cookie was set for a path
     * domain.com/foo that request made to domain.com/foo should apply that
     * cookie.
     * 
     * 
     * @param url
     *            The url for which retrieve all cookies.
     * @return All applicable cookies.
     */
    public synchronized Cookie[] getAll(String url) {
        return getCookies(CookieStore.getHost(url), CookieStore.getPath(url));
    }

    /**
     * Retrieves all stored cookies by domain -> path -> name.
     * 
     * @return all cookies
     */
    public synchronized Map<String, Cookie>[] getAll() {
        List<Map<String, Cookie>> result = new ArrayList<Map<String, Cookie>>();
        for (Map<String, Map<String, Cookie>> domainMap : this.domainRegistry.values()) {
            for (Map<String, Cookie> cookieMap : domainMap.values()) {
                result.add(cookieMap);
            }
        }
        // The resulting array contains only the name-to-cookie maps, with no domain or path keys.
        return result.toArray(new Map[result.size()]);
    }

    /**
     * Retrieves all stored cookies associated with each single domain.
     * 
     * @return all cookies associated by domain.
     */
    public synchronized Map<String, List<Cookie>> getAllByDomains() {
        Map<String, List<Cookie>> result = new HashMap<String, List<Cookie>>();
        for (Map.Entry<String, Map<String, Map<String, Cookie>>> domainMap : this.domainRegistry.entrySet()) {
            List<Cookie> domainCookies = new ArrayList<Cookie>();
            result.put(domainMap.getKey(), domainCookies);
            for (Map<String, Cookie> cookieMap : domainMap.getValue().values()) {
                domainCookies.addAll(cookieMap.values());
            }
        }
        return result;
    }

    /**
     * Like the other readers, this method is synchronized.
     */
    public synchronized List<Cookie> getCookies() {
    	List<Cookie> result = new ArrayList<Cookie>();
        for (Map<String, Map<String, Cookie>> domainMap : this.domainRegistry.values()) {
            for (Map<String, Cookie> cookieMap : domainMap.values()) {
            	result.addAll(cookieMap.values());
            }
        }
        return result;
    }
    
    /**
     * Deletes all stored cookies.
     */
    public synchronized void clearAll() {
        // Each nested map is cleared explicitly, so any maps already returned by getAll() are
        // emptied as well.
        Iterator<Map<String, Map<String, Cookie>>> allDomains = this.domainRegistry.values().iterator();
        while (allDomains.hasNext()) {
            Map<String, Map<String, Cookie>> domainMap = allDomains.next();
            Iterator<Map<String, Cookie>> allPaths = domainMap.values().iterator();
            while (allPaths.hasNext()) {
                Map<String, Cookie> cookieMap = allPaths.next();
                cookieMap.clear();
            }
            domainMap.clear();
        }
        this.domainRegistry.clear();
    }
    
    public void clear() {
        clearAll();
    }

    /**
     * This method is used in order to debug this CookieStore. Each path-stored
     * cookie gets printed out in a formated manner.
     * 
     * @return All contained cookies.
     */
    public synchronized String toString() {
        StringBuffer buf = new StringBuffer();
        Iterator<String> allDomains = this.domainRegistry.keySet().iterator();
        while (allDomains.hasNext()) {
            String domainKey = allDomains.next();
            buf.append("\nid: ");
            // hashCode is derived from the map contents, so this id changes whenever the cookies
            // change.
            buf.append(this.hashCode());
            buf.append(" cookies for domain: ");
            buf.append(domainKey);
            buf.append("\n");
            Map<String, Map<String, Cookie>> paths = this.domainRegistry.get(domainKey);
            if (paths == null) {
                continue;
            }
            Iterator<Map.Entry<String, Map<String, Cookie>>> allPaths = paths.entrySet().iterator();
            while (allPaths.hasNext()) {
                Map.Entry<String, Map<String, Cookie>> pathEntry = allPaths.next();
                buf.append("\tcookies for path: ");
                buf.append(pathEntry.getKey());
                buf.append("\n");
                Map<String, Cookie> cookies = pathEntry.getValue();
                if (cookies == null) {
                    continue;
                }
                Iterator<Cookie> cookiesIter = cookies.values().iterator();
                while (cookiesIter.hasNext()) {
                    Cookie cookie = cookiesIter.next();
                    if (cookie != null) {
                        buf.append("\t\t    - cookie: ");
                        buf.append(cookie);
                        buf.append("\n");
                    }
                }
            }
        }
        return buf.toString();
    }

    /**
     * Normalizes a cookie path: null becomes an empty path and a trailing
     * "/" is removed unless the path is the root itself.
     * 
     * @param cookiePath
     *            the path to normalize
     * @return the normalized path
     */
    private static String preparePath(String cookiePath) {
        final String root = "/";
        String path = cookiePath != null ? cookiePath : "";
        // A trailing slash is trimmed only when the path is longer than the root. For example,
        // "/app/" becomes "/app", "/" stays "/", and null becomes "".
        if (path.length() > root.length() && path.endsWith(root)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Getter for the host value.
     * 
     * @param url
     *            Url to be parsed.
     * @return The host from the URL String String.
     */
    private static String getHost(final String url) {
        try {
            return UrlToolkit.getHostFromUrl(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Wrong URL format for 'url' : " + url + " . " + e.getMessage());
        }
    }

    /**
     * Format the path for a given URL. The path of the URL is normalized the
     * same way as cookie paths (see preparePath).
     * 
     * @param url
     *            The url to analyse
     * @return The path derived from the passed url.
     */
    private static String getPath(String url) {
        try {
            URL testURL = new URL(url);
            return preparePath(testURL.getPath());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("The parameter 'url' with : " + url + " is not a valid URL. " + e.getMessage());
        }
    }

    @Override
    public int hashCode() {
        // The hash is based on the mutable contents, so it changes after any add or remove, and
        // stores must not be used as hash keys while they are being modified.
        return this.domainRegistry.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj != null && obj instanceof CookieStore) {
            // This comparison depends on the order of the getAll() arrays, which follows HashMap
            // iteration, so two stores with the same contents may still compare unequal.
            return Arrays.equals(this.getAll(), ((CookieStore) obj).getAll());
        }
        return false;
    }

    /* (non-Javadoc)
     * @see org.apache.http.client.CookieStore#clearExpired(java.util.Date)
     */
    public boolean clearExpired(Date date) {
        // removing expired cookies is not implemented
        return false;
    }
    
    /**
     * The call builds a string and passes it to the logger even when debug logging is disabled, so
     * the hot paths check isDebugEnabled first.
     */
    private void debug(String...log) {
        sdebug(name, log);
    }
    
    static private void sdebug(String name, String...log) {
        StringBuilder sb = new StringBuilder("[CookieStore:").append(name).append("] ");
        for (String s : log) {
            sb.append(s);
        }
        LOGGER.debug(sb.toString());
    }
}
