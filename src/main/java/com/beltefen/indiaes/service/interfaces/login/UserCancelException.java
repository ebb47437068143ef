package com.beltefen.indiaes.service.interfaces.login;

/**
 * The user cancelled the login.
 */
public class UserCancelException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message is fixed, so callers recognise a cancel by this exception type alone.
     */
    public UserCancelException() {
        super("Login cancelled by the user");
    }
}
