package com.beltefen.indiaes.iframe.auth.cookies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.jupiter.api.Test;

/**
 * A cookie set for the root path goes with every request to its host, also to a URL without a path.
 */
class CookieStoreTest {

    @Test
    void rootCookieGoesWithUrlWithoutPath() {
        BasicClientCookie c = new BasicClientCookie("SMSESSION", "abc");
        c.setDomain("portal.example");
        c.setPath("/");
        CookieStore store = new CookieStore("t");
        store.add(c);
        assertEquals(1, store.getAll("https://portal.example/app").length);
        // The test expects a URL without any path to match the cookie's root path "/", just as
        // "/app" does.
        assertEquals(1, store.getAll("https://portal.example").length);
    }
}
