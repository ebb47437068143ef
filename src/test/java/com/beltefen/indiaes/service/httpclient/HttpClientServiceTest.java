package com.beltefen.indiaes.service.httpclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * N1: the HTTP client service of the kernel against a server on 127.0.0.1.
 */
class HttpClientServiceTest {

    /**
     * The server answers 200 only to this exact Authorization value; any other value gets 401 and
     * "no".
     */
    private static final String TOKEN = "Bearer test-token";

    @TempDir
    Path dir;

    private HttpServer server;

    private String base;

    @BeforeEach
    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data", x -> {
            boolean ok = TOKEN.equals(x.getRequestHeaders().getFirst("Authorization"));
            // Echoes the method and request body, so "data for GET:" also shows the GET sent no
            // body.
            byte[] body = (ok ? "data for " + x.getRequestMethod() + ":"
                    + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "no").getBytes();
            x.sendResponseHeaders(ok ? 200 : 401, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.createContext("/busy", x -> {
            // -1 means no response body.
            x.sendResponseHeaders(503, -1);
            x.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // With no retries, the 503 below is reported on the first attempt.
        new TestKernel(dir, "auth.login.token.allowed.sites=http://127\\\\.0\\\\.0\\\\.1:[0-9]+\n"
                + "auth.login.retry.count=0\nauth.login.retry.timeout=5\n",
                TestKernel.service("HttpClientService", "httpclient.HttpClientService", "httpclient.HttpClientServiceImpl", ""));
    }

    @AfterEach
    void stop() {
        // The token is cleared so the next test does not start with it.
        AuthenticationManager.getInstance().setOAuthToken(null);
        TestKernel.stop();
        server.stop(0);
    }

    @Test
    void authenticatedGetAndPostRetryHandlerAndRefusedCall() throws Exception {
        HttpClientService client = (HttpClientService) IntegrationFrameManager.getInstance().getService("HttpClientService");
        // Set before the first request; without it the server answers 401.
        AuthenticationManager.getInstance().setOAuthToken(TOKEN);

        try (CloseableHttpResponse r = client.execute(new HttpGet(base + "/data"))) {
            assertEquals(200, r.getStatusLine().getStatusCode());
            assertEquals("data for GET:", EntityUtils.toString(r.getEntity()));
        }
        HttpPost post = new HttpPost(base + "/data");
        post.setEntity(new StringEntity("x=1"));
        try (CloseableHttpResponse r = client.execute(post)) {
            assertEquals("data for POST:x=1", EntityUtils.toString(r.getEntity()));
        }

        // the retry handler turns a 503 into a retryable failure; with no retries configured it is reported
        assertThrows(ConnectTimeoutException.class, () -> client.execute(new HttpGet(base + "/busy")));

        // Binds port 0 and closes the socket at once, leaving a port with no listener, so the
        // connection is refused.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        List<Exception> reported = new ArrayList<>();
        // The handler is called once with the failure, and the IOException still reaches the
        // caller.
        assertThrows(IOException.class, () -> client.execute(new HttpGet("http://127.0.0.1:" + closedPort + "/data"),
                (request, response, exception) -> reported.add(exception)));
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof IOException);
    }
}
