/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.cookie;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The engine's cookies, kept in memory. */
public class CookieStore {
    private final List<Cookie> cookies = new CopyOnWriteArrayList<>();

    public List<Cookie> cookies() {
        return new ArrayList<>(cookies);
    }

    /** The cookies whose domain the url's host ends with. */
    public List<Cookie> cookies(String url) {
        String host;
        try {
            host = URI.create(url).getHost();
        } catch (IllegalArgumentException e) {
            host = null;
        }
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : cookies) {
            String d = c.domain().startsWith(".") ? c.domain().substring(1) : c.domain();
            if (host != null && (host.equals(d) || host.endsWith("." + d))) {
                result.add(c);
            }
        }
        return result;
    }

    public boolean set(Cookie cookie) {
        cookies.remove(cookie);
        return cookies.add(cookie);
    }

    public boolean delete(Cookie cookie) {
        return cookies.remove(cookie);
    }

    public void persist() {
        // kept in memory only
    }
}
