package com.beltefen.indiaes.iframe.auth.login;

import java.util.EventListener;

/**
 * Told when the user logs in or out (see {@link LoginEvent#getState()}).
 */
public interface LoginListener extends EventListener {

    /**
     * Called for both login and logout, so implementers branch on event.getState().
     */
    void onLoginEvent(LoginEvent event);
}
