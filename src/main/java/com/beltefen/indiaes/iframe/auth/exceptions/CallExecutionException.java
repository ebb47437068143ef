package com.beltefen.indiaes.iframe.auth.exceptions;

import java.text.MessageFormat;

/**
 * An authenticated call failed while it ran. Carries a message id; the message may hold {0}-style parameters.
 */
public class CallExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String id;

    public CallExecutionException(String id, String message) {
        super(message);
        this.id = id;
    }

    public CallExecutionException(String id, String message, Object param) {
        // param is wrapped as the single format argument. {0} is filled, while {1} and higher stay
        // in the text as written.
        super(MessageFormat.format(message, param));
        this.id = id;
    }

    public CallExecutionException(String id, String message, Throwable cause) {
        super(message, cause);
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
