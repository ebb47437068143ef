package com.beltefen.indiaes.service.interfaces.login;

/**
 * A login done by the authoring environment: it holds the OAuth token that the login service then uses.
 */
public interface IdeLoginPart {

    /** True while the token is valid (refreshing it if needed). */
    boolean checkOidcTokenValidity();

    /**
     * Call checkOidcTokenValidity first, or the token may be stale.
     */
    String getOauthToken();
}
