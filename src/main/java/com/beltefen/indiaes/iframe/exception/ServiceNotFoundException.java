package com.beltefen.indiaes.iframe.exception;

/**
 * This exception is thrown, if a service is not found.
 */
public class ServiceNotFoundException extends Exception {

    /**
     * Fixed so serialized instances stay compatible as long as the class shape does.
     */
    private static final long serialVersionUID = -3738903512510229260L;

    /**
     * @param message
     *            The message.
     */
    public ServiceNotFoundException(final String message) {
        // Only a message is kept; no cause can be attached through this constructor.
        super(message);
    }

}
