package com.ixtatia.diagnosisplatform.exceptions;

/** The network configuration cannot be read. */
public class NetworkConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the cause, so the underlying read error stays in the stack trace.
     */
    public NetworkConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
