package com.beltefen.indiaes.service.interfaces.browser;

import com.beltefen.indiaes.service.interfaces.XentryServiceException;

/**
 * Error of the browser service.
 */
public class BrowserServiceException extends XentryServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * Carries an id and a message, but no cause and no parameters.
     */
    public BrowserServiceException(String id, String message) {
        super(id, message);
    }
}
