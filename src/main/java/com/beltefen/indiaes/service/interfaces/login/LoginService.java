package com.beltefen.indiaes.service.interfaces.login;

import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.service.interfaces.HttpService;
import com.beltefen.indiaes.service.interfaces.XentryPlugin;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.pelrelix.ds.gradex.tactic.AbstractTacticResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.util.Map;

/**
 * The login service: shows the login, logs the user in and out and keeps the login's cookies and tokens.
 */
public interface LoginService extends XentryPlugin, HttpService {

    /** The result a login tactic ends with when the user cancelled the login. */
    TacticResult LOGIN_CANCELED = new SimpleTacticResult(new AbstractTacticResultType("LoginCanceled", "LoginCanceled") {
    });

    void startLogin(String loginUrl);

    void stopLogin();

    void show(Object arguments) throws XentryServiceException;

    /**
     * mfaRequired says whether the redirect needs a multi-factor step.
     */
    String handleBrowserLoginRedirection(String redirectedUrl, boolean mfaRequired);

    String getUrlForStatus();

    /**
     * UserCancelException means the user cancelled, as distinct from a failed authentication.
     */
    void doLogin() throws AuthenticationFailedException, UserCancelException;

    void doLogout();

    Map.Entry<String, String> getHashedPassword();

    /**
     * Returns nothing, unlike IdeLoginPart.checkOidcTokenValidity, which reports the result.
     */
    void checkOidcTokenValidity();

    boolean isEarlyLoginEnabled();

    /**
     * This service then uses the token held by the given IDE login.
     */
    void setIdeLoginPart(IdeLoginPart ideLogin);

    boolean isCancelAllowed();
}
