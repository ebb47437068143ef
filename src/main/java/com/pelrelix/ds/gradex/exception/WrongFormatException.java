package com.pelrelix.ds.gradex.exception;

/**
 * A value (for example a FIN) does not have the form the model needs.
 */
public class WrongFormatException extends ApplicationException {

    /**
     * Message only; no cause is kept.
     */
    public WrongFormatException(String message) {
        super(message);
    }
}
