package com.beltefen.indiaes.iframe.auth.exceptions;

import java.text.MessageFormat;

/**
 * Access to a location or a login failed. Carries a message id; the message may hold {0}-style parameters.
 */
public class AuthenticationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The id is kept apart from the text, so callers can tell failures apart without parsing the
     * message.
     */
    private final String id;

    /**
     * No constructor sets this. It stays null until setRedirectedUrl is called.
     */
    private String redirectedUrl;

    public AuthenticationFailedException(String id, String message) {
        super(message);
        this.id = id;
    }

    public AuthenticationFailedException(String id, String message, Object param) {
        // Formatted once with one argument. Only {0} is filled, and a literal apostrophe in the
        // message must be doubled for MessageFormat.
        super(MessageFormat.format(message, param));
        this.id = id;
    }

    public AuthenticationFailedException(String id, String message, Throwable cause) {
        super(message, cause);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The url the request was redirected to (the login page), if any. */
    public String getRedirectedUrl() {
        return redirectedUrl;
    }

    public void setRedirectedUrl(String redirectedUrl) {
        this.redirectedUrl = redirectedUrl;
    }
}
