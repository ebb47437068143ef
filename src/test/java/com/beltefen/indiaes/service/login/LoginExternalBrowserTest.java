package com.beltefen.indiaes.service.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.xentry.Xentry;
import com.pelrelix.ds.gradex.base.WorkUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.signin.SignInStandIn;

/**
 * L2: login through the system browser (a redirection that asks for it, as the browser service hands on a page
 * that wants another factor): the loopback server serves the start page; driven as the browser would (the form to
 * the sign-in service, the user's login there, the redirect with the code back to the loopback server), it ends
 * the login with the token, and the redirection's target is answered.
 */
@Tag("display")
class LoginExternalBrowserTest {

    @TempDir
    Path dir;

    private SignInStandIn idp;

    private Xentry xentry;

    @AfterEach
    void stop() {
        if (xentry != null) {
            xentry.terminateXentry();
        }
        AuthenticationManager.dipose();
        AuthenticationManager.setAuthenticationManager(null);
        TestKernel.stop();
        idp.stop();
    }

    @Test
    void loopbackServerReceivesTheCodeAndEndsTheLogin() throws Exception {
        idp = SignInStandIn.start(0, "mechanic=secret");
        Files.writeString(dir.resolve("end.html"), "<html><body>You can close this page</body></html>");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        new TestKernel(dir, "system.india.url.emea.1=" + idp.getUrl() + "\nsystem.india.url.emea.2=" + idp.getUrl()
                + "\nauth.login.token.allowed.sites=http://127\\\\.0\\\\.0\\\\.1:[0-9]+\nauth.login.external.port=" + port
                + "\nauth.login.external.endpage=" + dir.resolve("end.html").toString().replace("\\", "/")
                + "\nauth.login.offline.storagepath=" + dir.resolve("offline.properties").toString().replace("\\", "/") + "\n", "");
        xentry = Xentry.start(null);
        LoginService login = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
        CompletableFuture<String> target = new CompletableFuture<>();
        WorkUtilities.runLater(() -> target.complete(login.handleBrowserLoginRedirection(idp.getUrl() + "/mfa?TARGET=$SM$/home", true)));

        // the system browser: the start page's form goes to the sign-in service
        String loopback = "http://127.0.0.1:" + port;
        String[] start = awaitStartPage(loopback + "/startXentryExternalLogin");
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(start[2]);
        assertTrue(action.find(), start[2]);
        StringBuilder form = new StringBuilder();
        Matcher field = Pattern.compile("name= \"([^\"]*)\" value=\"([^\"]*)\"").matcher(start[2]);
        while (field.find()) {
            form.append(form.length() == 0 ? "" : "&").append(field.group(1)).append('=')
                    .append(URLEncoder.encode(field.group(2), StandardCharsets.UTF_8));
        }
        String[] loginForm = http(action.group(1), form.toString(), null);
        assertEquals("200", loginForm[0]);
        // the user logs in there; the sign-in service redirects to the loopback server with the code
        String[] redirect = http(idp.getUrl() + SignInStandIn.LOGIN_PATH, "username=mechanic&password=secret", loginForm[1]);
        assertEquals("302", redirect[0]);
        assertTrue(redirect[1].startsWith(loopback + "/receiveXentryCode?code="), redirect[1]);
        String[] end = http(redirect[1], null, null);
        assertTrue(end[2].contains("You can close this page"), end[2]);

        assertEquals("/home", target.get(30, TimeUnit.SECONDS));
        String token = AuthenticationManager.getInstance().getOAuthToken();
        assertEquals("mechanic", idp.getUserOfAccessToken(token.substring("Bearer ".length())));
        assertTrue(AuthenticationManager.getInstance().getAuthenticationState().authenticated());
    }

    private static String[] awaitStartPage(String url) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                return http(url, null, null);
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * GET (or POST of the form body) without following redirects: status, then the Location header of a redirect or
     * the session cookie the answer sets, then the body.
     */
    private static String[] http(String url, String body, String cookie) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setInstanceFollowRedirects(false);
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = con.getResponseCode();
        String setCookie = con.getHeaderField("Set-Cookie");
        String second = con.getHeaderField("Location") != null ? con.getHeaderField("Location")
                : setCookie == null ? null : setCookie.split(";")[0];
        try (InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream()) {
            return new String[] { String.valueOf(status), second, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8) };
        }
    }
}
