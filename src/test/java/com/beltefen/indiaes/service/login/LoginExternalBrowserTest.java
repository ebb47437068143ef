package com.beltefen.indiaes.service.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.xentry.Xentry;
import com.pelrelix.ds.Res;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.signin.SignInStandIn;

/**
 * L2: login through the system browser, reached as the code reaches it: the login plugin (startLogin) shows its login
 * page in the browser service; the sign-in service answers that another factor is required, so the browser service
 * hands the redirection to the login service, which logs in through the system browser: the loopback server serves
 * the start page; driven as the browser would (the form to the sign-in service, the user's login there, the redirect
 * with the code back to the loopback server), it ends the login with the token.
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
        // The loopback server returns this page after receiving the code; it is checked near the
        // end.
        Files.writeString(dir.resolve("end.html"), "<html><body>You can close this page</body></html>");
        int port;
        // Takes a free port and releases it, so the loopback server can listen on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // the shipped login page the login plugin shows in the browser service links to the sign-in service's check
        String html = Files.readString(Path.of("config/html/login.html")).replace("http://127.0.0.1:8218", idp.getUrl());
        // Written to the temporary folder and set below as auth.login.html.login.
        Files.writeString(dir.resolve("login.html"), html);
        // The first href on the page is the link to the sign-in service's check.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find(), html);
        String check = link.group(1);
        // The external port and end page configure the loopback server; the token must be allowed
        // for the local sign-in service.
        new TestKernel(dir, "system.india.url.emea.1=" + idp.getUrl() + "\nsystem.india.url.emea.2=" + idp.getUrl()
                + "\nauth.login.html.login=" + dir.resolve("login.html").toString().replace("\\", "/")
                + "\nauth.login.token.allowed.sites=http://127\\\\.0\\\\.0\\\\.1:[0-9]+\nauth.login.external.port=" + port
                + "\nauth.login.external.endpage=" + dir.resolve("end.html").toString().replace("\\", "/")
                + "\nauth.login.offline.storagepath=" + dir.resolve("offline.properties").toString().replace("\\", "/") + "\n",
                TestKernel.service("BrowserService", "browser.BrowserService", "gui.browser2.BrowserImpl2", ""));
        // With no model, the login page shows in the main window's browser view.
        xentry = Xentry.start(null);
        LoginService login = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
        login.startLogin(null);
        // the user follows the link; the sign-in service answers that another factor is required
        JEditorPane page = awaitPage("Log in");
        // Fires the link's activation on the event thread, as a click on the link would.
        SwingUtilities.invokeAndWait(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED,
                toUrl(check))));

        // the dialog asks the user to log in in the system browser; there, the start page's form goes to the sign-in service
        await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof RuntimeLoginDialog && w.isShowing()
                && find((Container) w, Res.get(0x1ACA, 42)) != null));
        String loopback = "http://127.0.0.1:" + port;
        // Polls until the loopback server accepts connections, then returns its start page.
        String[] start = awaitStartPage(loopback + "/startXentryExternalLogin");
        // The start page's form action is the sign-in service's address.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(start[2]);
        assertTrue(action.find(), start[2]);
        StringBuilder form = new StringBuilder();
        // The pattern expects a space after "name=", as the start page writes its fields; values
        // are URL-encoded and names are taken as they are.
        Matcher field = Pattern.compile("name= \"([^\"]*)\" value=\"([^\"]*)\"").matcher(start[2]);
        while (field.find()) {
            form.append(form.length() == 0 ? "" : "&").append(field.group(1)).append('=')
                    .append(URLEncoder.encode(field.group(2), StandardCharsets.UTF_8));
        }
        // The session cookie this answer sets is kept for the login post.
        String[] loginForm = http(action.group(1), form.toString(), null);
        assertEquals("200", loginForm[0]);
        // the user logs in there; the sign-in service redirects to the loopback server with the code
        String[] redirect = http(idp.getUrl() + SignInStandIn.LOGIN_PATH, "username=mechanic&password=secret", loginForm[1]);
        assertEquals("302", redirect[0]);
        // The code arrives in the query of the loopback server's receiver.
        assertTrue(redirect[1].startsWith(loopback + "/receiveXentryCode?code="), redirect[1]);
        // Following the redirect by hand hands the code to the loopback server, which answers with
        // the end page.
        String[] end = http(redirect[1], null, null);
        assertTrue(end[2].contains("You can close this page"), end[2]);

        // The token is set only after the loopback server has passed on the code.
        await(() -> AuthenticationManager.getInstance().getAuthenticationState().authenticated());
        String token = AuthenticationManager.getInstance().getOAuthToken();
        assertEquals("mechanic", idp.getUserOfAccessToken(token.substring("Bearer ".length())));
    }

    /** The page shown in the main window's browser view once it holds the text. */
    private JEditorPane awaitPage(String text) throws Exception {
        JEditorPane[] page = new JEditorPane[1];
        await(() -> {
            try {
                // The component tree is read on the event thread.
                SwingUtilities.invokeAndWait(() -> page[0] = (JEditorPane) find(xentry.getParentWindow(), text));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The showing editor pane or label holding the text. */
    private static JComponent find(Container root, String text) {
        for (Component c : root.getComponents()) {
            try {
                if (c instanceof JEditorPane && c.isShowing()
                        && ((JEditorPane) c).getDocument().getText(0, ((JEditorPane) c).getDocument().getLength()).contains(text)
                        || c instanceof JLabel && c.isShowing() && String.valueOf(((JLabel) c).getText()).contains(text)) {
                    return (JComponent) c;
                }
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            JComponent inner = c instanceof Container ? find((Container) c, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not in time");
            }
            Thread.sleep(100);
        }
    }

    /**
     * Retries only on ConnectException, every 100 ms for up to 20 s; other IO errors pass straight
     * through.
     */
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
        // Redirects are not followed, so the 302 and its Location header can be read.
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
        // getHeaderField gives the last Set-Cookie header; only its name=value part before the
        // first ";" is kept.
        String setCookie = con.getHeaderField("Set-Cookie");
        String second = con.getHeaderField("Location") != null ? con.getHeaderField("Location")
                : setCookie == null ? null : setCookie.split(";")[0];
        // For status 400 or above the body is in the error stream, which may be null; the body is
        // then "".
        try (InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream()) {
            return new String[] { String.valueOf(status), second, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8) };
        }
    }
}
