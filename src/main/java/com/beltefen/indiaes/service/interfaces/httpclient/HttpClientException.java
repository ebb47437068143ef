package com.beltefen.indiaes.service.interfaces.httpclient;

import com.beltefen.indiaes.service.interfaces.XentryServiceException;

import java.text.MessageFormat;

/**
 * A request of the HTTP client failed; the message may hold {0}-style places for the parameters.
 */
public class HttpClientException extends XentryServiceException {

    private static final long serialVersionUID = 1L;

    public HttpClientException(String id, String message) {
        super(id, message);
    }

    public HttpClientException(String id, String message, Throwable cause) {
        super(id, message, cause);
    }

    public HttpClientException(String id, String message, Object[] params) {
        // The message is formatted here: "at {0}" with {"x"} gives "at x". A single quote in the
        // message must be doubled. The params are also kept.
        super(id, MessageFormat.format(message, params), params);
    }
}
