package com.beltefen.indiaes.iframe.auth.login;

import java.util.EventObject;

/**
 * A login (state {@link #LOGIN} = 1) or logout (state {@link #LOGOUT} = 2) of the user.
 */
public class LoginEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public static final int LOGIN = 1;

    public static final int LOGOUT = 2;

    private final int state;

    /**
     * The state is not checked, so any int is kept as given. Only the two factory methods
     * guarantee LOGIN or LOGOUT.
     */
    public LoginEvent(Object source, int state) {
        super(source);
        this.state = state;
    }

    public static LoginEvent createOnLogin(Object source) {
        return new LoginEvent(source, LOGIN);
    }

    public static LoginEvent createOnLogout(Object source) {
        return new LoginEvent(source, LOGOUT);
    }

    public int getState() {
        return state;
    }
}
