package com.beltefen.indiaes.service.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.auth.login.LoginEvent;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L4: logout through the login service ends the session at the login server (with the session cookie), drops
 * the cookies and the token and tells the login listeners.
 */
class LogoutTest {

    @TempDir
    Path dir;

    private HttpServer server;

    @AfterEach
    void stop() {
        // Disposes the manager before clearing it, so the next test starts without the listeners
        // and state of this one.
        AuthenticationManager.dipose();
        AuthenticationManager.setAuthenticationManager(null);
        TestKernel.stop();
        server.stop(0);
    }

    @Test
    void logoutEndsSessionAtServer() throws Exception {
        // Thread-safe lists, because the server's handler and the login listener add to them from
        // other threads.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 takes any free port on the loopback address; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            // Records the path and the Cookie header together, so one assertion shows that the
            // logout carried the session cookie.
            requests.add(x.getRequestURI().getPath() + "|" + x.getRequestHeaders().getFirst("Cookie"));
            // Length -1 sends no body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        String loginServer = "http://127.0.0.1:" + server.getAddress().getPort();
        new TestKernel(dir, "", TestKernel.service("HttpClientService", "httpclient.HttpClientService",
                "httpclient.HttpClientServiceImpl", ""));
        LoginService login = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");

        List<Integer> states = new CopyOnWriteArrayList<>();
        AuthenticationManager.getInstance().register((LoginEvent e) -> states.add(e.getState()));
        BasicClientCookie session = new BasicClientCookie("SMSESSION", "s1");
        session.setDomain("127.0.0.1");
        session.setPath("/");
        AuthenticationManager.getInstance().setLoginRedirectionPage(loginServer + "/login");
        AuthenticationManager.getInstance().setOAuthToken("Bearer t1");
        // Logs in with the session cookie, so logout has a session to end; the listener records
        // this LOGIN before the LOGOUT.
        AuthenticationManager.getInstance().handleLoginState(2, new Cookie[] { session });

        login.doLogout();

        // Exactly one request reaches the server.
        assertEquals(List.of("/weblogin/logout|SMSESSION=s1"), requests);
        assertEquals(List.of(LoginEvent.LOGIN, LoginEvent.LOGOUT), states);
        assertNull(AuthenticationManager.getInstance().getOAuthToken());
    }
}
