/*
 * Unchecked exception carrying an optional message, so callers need no throws declaration.
 */
package com.pelrelix.ds.gradex.presentation.swing;

public class UncaughtException extends RuntimeException {

    private static final long serialVersionUID = 8633475757630681771L;

    public UncaughtException() {
    }

    public UncaughtException(String message) {
        super(message);
    }

}
