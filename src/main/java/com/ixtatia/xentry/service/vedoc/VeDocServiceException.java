package com.ixtatia.xentry.service.vedoc;

/**
 * The vehicle document service cannot answer.
 */
public class VeDocServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public VeDocServiceException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public VeDocServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
