package com.beltefen.indiaes.iframe.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.login.LoginEvent;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * N2: login state changes reach the authentication manager's listeners; the login's cookies and token reach the
 * HTTP clients registered with it.
 */
class AuthenticationManagerTest {

    @TempDir
    Path dir;

    private HttpServer server;

    @AfterEach
    void stop() {
        // Disposes the manager and clears the one set, so the next test does not reuse it.
        AuthenticationManager.dipose();
        AuthenticationManager.setAuthenticationManager(null);
        TestKernel.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    void loginReachesListenersAndCookiesAndTokenReachHttpClient() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Loopback on a free port; backlog 0 means the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            // One entry per request; a missing header shows as "null".
            seen.add(x.getRequestHeaders().getFirst("Cookie") + "|" + x.getRequestHeaders().getFirst("Authorization"));
            // -1 sends no body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        new TestKernel(dir, "auth.login.token.allowed.sites=http://127\\\\.0\\\\.0\\\\.1:[0-9]+\n",
                TestKernel.service("HttpClientService", "httpclient.HttpClientService", "httpclient.HttpClientServiceImpl", ""));
        HttpClientService service = (HttpClientService) IntegrationFrameManager.getInstance().getService("HttpClientService");

        List<Integer> states = new CopyOnWriteArrayList<>();
        AuthenticationManager.getInstance().register((LoginEvent e) -> states.add(e.getState()));
        // Requests go through the returned client, which carries the login's cookies and token.
        HttpClientService client = AuthenticationManager.getInstance().registerHttpClient(service);

        BasicClientCookie session = new BasicClientCookie("SMSESSION", "session-1");
        // Domain and path match the request below, so the cookie is sent.
        session.setDomain("127.0.0.1");
        session.setPath("/");
        AuthenticationManager.getInstance().setOAuthToken("Bearer t1");
        // Login state 2 must reach the listener as exactly one LOGIN event.
        AuthenticationManager.getInstance().handleLoginState(2, new Cookie[] { session });
        assertEquals(List.of(LoginEvent.LOGIN), states);

        try (CloseableHttpResponse r = client.execute(new HttpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/x"))) {
            assertEquals(200, r.getStatusLine().getStatusCode());
        }
        // Exactly one request, carrying both the session cookie and the token.
        assertEquals(List.of("SMSESSION=session-1|Bearer t1"), seen);
    }
}
