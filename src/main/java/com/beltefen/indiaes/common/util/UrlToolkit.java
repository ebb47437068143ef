package com.beltefen.indiaes.common.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers.
 */
public final class UrlToolkit {

    private UrlToolkit() {
    }

    /** The host part of the url. */
    public static String getHostFromUrl(String url) throws MalformedURLException {
        // Throws MalformedURLException for a missing or unknown scheme. A URL without a host, such
        // as "file:/x", gives "".
        return new URL(url).getHost();
    }
}
