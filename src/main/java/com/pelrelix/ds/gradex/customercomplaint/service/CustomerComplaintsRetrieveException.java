package com.pelrelix.ds.gradex.customercomplaint.service;

/**
 * The customer complaints could not be retrieved from the portal.
 */
public class CustomerComplaintsRetrieveException extends Exception {

    public CustomerComplaintsRetrieveException(String message) {
        super(message);
    }

    /**
     * The cause is kept so the underlying failure stays in the stack trace.
     */
    public CustomerComplaintsRetrieveException(String message, Throwable cause) {
        super(message, cause);
    }
}
