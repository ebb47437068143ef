package com.beltefen.indiaes.service.interfaces.userinfo;

import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.auth.login.LoginListener;
import com.beltefen.indiaes.service.interfaces.XentryService;

import java.util.Properties;

/**
 * Information on the logged-in user, refreshed when the user logs in or out.
 */
public interface UserInformationService extends XentryService {

    /** The listener the kernel registers with the authentication manager. */
    LoginListener getLoginListener();

    /**
     * Listeners registered here are told when refresh reads the user information again.
     */
    void register(UserInformationListener listener);

    /**
     * Pass the same instance that was registered. LoginServiceImpl.doLogin unregisters in a
     * finally block, so its listener is removed even when login fails.
     */
    void unregister(UserInformationListener listener);

    /** Reads the user information again and tells the listeners. */
    void refresh() throws UserInformationException, AuthenticationFailedException;

    /** Stores the current user's information into the offline login store. */
    void storeUserInfoForOffline(Properties storage) throws AuthenticationFailedException;

    /** Makes the given user of the offline login store the current user. */
    void configureOfflineUser(String userName, Properties storage);
}
