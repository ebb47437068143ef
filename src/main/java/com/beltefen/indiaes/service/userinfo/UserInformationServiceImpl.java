package com.beltefen.indiaes.service.userinfo;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.auth.login.LoginEvent;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.auth.login.LoginListener;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationEvent;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationListener;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.beltefen.indiaes.service.login.RuntimeLoginHandlerOIDC;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixtatia.diagnosisplatform.utils.NetworkConfiguration;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Keeps the current user's id and tells its listeners when it changes. The user comes from the offline login
 * store (an offline login names the user) or, after an online login, from the sign-in service's userinfo for the
 * login's token (read in the background); a logout clears it. A login makes the listeners hear the current user
 * again.
 */
public class UserInformationServiceImpl extends XentryServiceSupport implements UserInformationService {

    /** The key of the offline login store under which the last user's id is kept. */
    static final String OFFLINE_USER_KEY = "userinfo.user";

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(UserInformationServiceImpl.class);

    /**
     * Copy-on-write lets refresh iterate while other threads register or unregister, including the
     * reader thread.
     */
    private final List<UserInformationListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile because the reader thread writes it and refresh reads it from other threads.
     */
    private volatile String userId;

    private final LoginListener loginListener = (LoginEvent event) -> {
        if (event.getState() == LoginEvent.LOGOUT) {
            logout();
        } else if (event.getState() == LoginEvent.LOGIN) {
            // Without a token, the current user is announced again at once.
            String token = AuthenticationManager.getInstance().getOAuthToken();
            if (token == null) {
                refresh();
            } else {
                // The userinfo request runs on its own daemon thread so the login event is not
                // held up by the network call. refresh follows it even when reading failed.
                Thread reader = new Thread(() -> {
                    readOnlineUser(token);
                    refresh();
                }, "UserInformation");
                reader.setDaemon(true);
                reader.start();
            }
        }
    };

    /** The user of an online login: the subject of the sign-in service's userinfo for the token. */
    private void readOnlineUser(String token) {
        NetworkConfiguration nc = new NetworkConfiguration(ApplicationIdProvider.getOidcAppId());
        // Without a configured sign-in service, the user stays as it was.
        if (!nc.isInitialized()) {
            return;
        }
        try (CloseableHttpClient client = HttpClientBuilder.create()
                .addInterceptorLast((HttpRequestInterceptor) (request, context) -> request.addHeader("Authorization", token)).build()) {
            RuntimeLoginHandlerOIDC oidc = new RuntimeLoginHandlerOIDC();
            oidc.configure(IntegrationFrameManager.getSettingsService());
            oidc.setNetworkConfiguration(nc);
            oidc.setHttpClient(client);
            // Only "sub" is used; a missing one leaves userId unchanged. JSON parse errors are
            // RuntimeExceptions and are caught below.
            JsonElement subject = JsonParser.parseString(oidc.readUserInfo()).getAsJsonObject().get("sub");
            if (subject != null) {
                userId = subject.getAsString();
            }
        } catch (IOException | ServiceNotFoundException | RuntimeException e) {
            LOGGER.warn("XENTRY.USERINFO.0001", "Cannot read the user information", e);
        }
    }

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
        // A logout with no current user notifies nobody.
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
