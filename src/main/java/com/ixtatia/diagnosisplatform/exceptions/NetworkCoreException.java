package com.ixtatia.diagnosisplatform.exceptions;

/** The platform's network core failed. */
public class NetworkCoreException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps only the message, with no cause.
     */
    public NetworkCoreException(String message) {
        super(message);
    }
}
