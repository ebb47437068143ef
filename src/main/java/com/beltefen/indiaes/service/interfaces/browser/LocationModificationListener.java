package com.beltefen.indiaes.service.interfaces.browser;

import java.util.EventListener;

/**
 * Told before and after an HTTP service (browser, HTTP client) changes its location, and when a login timed out.
 */
public interface LocationModificationListener extends EventListener {

    void beforeChanging(LocationModificationEvent event);

    void afterChanging(LocationModificationEvent event);

    /**
     * Not a location change. It reports a login that timed out.
     */
    void timedOut();
}
