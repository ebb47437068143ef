package com.beltefen.indiaes.service.userinfo;

import com.beltefen.indiaes.iframe.auth.login.LoginEvent;
import com.beltefen.indiaes.iframe.auth.login.LoginListener;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationEvent;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationListener;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current user's id and tells its listeners when it changes. The user comes from the offline login
 * store (an offline login names the user); a logout clears it. A login makes the listeners hear the current user
 * again.
 */
public class UserInformationServiceImpl extends XentryServiceSupport implements UserInformationService {

    /** The key of the offline login store under which the last user's id is kept. */
    static final String OFFLINE_USER_KEY = "userinfo.user";

    private final List<UserInformationListener> listeners = new CopyOnWriteArrayList<>();

    private volatile String userId;

    private final LoginListener loginListener = (LoginEvent event) -> {
        if (event.getState() == LoginEvent.LOGOUT) {
            logout();
        } else if (event.getState() == LoginEvent.LOGIN) {
            refresh();
        }
    };

    @Override
    public LoginListener getLoginListener() {
        return loginListener;
    }

    @Override
    public void register(UserInformationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregister(UserInformationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void refresh() {
        UserInformationEvent event = new UserInformationEvent(this, userId);
        for (UserInformationListener l : listeners) {
            l.onUserInfoChangingEvent(event);
        }
    }

    @Override
    public void storeUserInfoForOffline(Properties storage) {
        if (userId != null) {
            storage.setProperty(OFFLINE_USER_KEY, userId);
        }
    }

    @Override
    public void configureOfflineUser(String userName, Properties storage) {
        userId = userName;
        refresh();
    }

    @Override
    public void logout() {
        if (userId != null) {
            userId = null;
            refresh();
        }
    }

    @Override
    public String getServiceId() {
        return "UserInformationService";
    }
}
