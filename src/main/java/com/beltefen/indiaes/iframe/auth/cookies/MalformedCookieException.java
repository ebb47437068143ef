package com.beltefen.indiaes.iframe.auth.cookies;

/**
 * Signal that a cookie header line is malformed.
 */
public class MalformedCookieException extends Exception {

    /**
     * Constructor with the exception detail message.
     * 
     * @param message
     *            the detail message
     */
    public MalformedCookieException(String message) {
        // The message should describe the malformed cookie header line.
        super(message);
    }
}
