package com.ixtatia.diagnosisplatform.exceptions;

/** A call into the platform failed. */
public class JavaWrapperException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps only the message, with no cause.
     */
    public JavaWrapperException(String message) {
        super(message);
    }
}
