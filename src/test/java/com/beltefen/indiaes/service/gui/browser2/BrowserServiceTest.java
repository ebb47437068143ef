package com.beltefen.indiaes.service.gui.browser2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.browser.BrowserService;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.beltefen.xentry.Xentry;
import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * N3: the browser service shows a page in the main window's browser view (the stand-in engine): the page request
 * carries the login's SSO cookie and token, the page's cookie reaches the service, the location listeners hear
 * the page; a popup the page opens is shown in a popup window when the popup handler lets it.
 */
@Tag("display")
class BrowserServiceTest {

    @TempDir
    Path dir;

    private HttpServer server;

    private Xentry xentry;

    @AfterEach
    void stop() {
        if (xentry != null) {
            xentry.terminateXentry();
        }
        // Disposes the manager and clears the singleton, so the next test builds a fresh one
        // without this login's state.
        AuthenticationManager.dipose();
        AuthenticationManager.setAuthenticationManager(null);
        TestKernel.stop();
        server.stop(0);
    }

    @Test
    void pageShownInMainWindowWithCookiesAndPopup() throws Exception {
        // The server's handler threads add to this list while the test thread reads it.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port, and binding to loopback keeps the server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            requests.add(x.getRequestURI().getPath() + "|" + x.getRequestHeaders().getFirst("Cookie") + "|"
                    + x.getRequestHeaders().getFirst("Authorization"));
            // The cookie name carries the path length, so "/page" sets PAGE5 and "/popup" would
            // set PAGE6.
            x.getResponseHeaders().add("Set-Cookie", "PAGE" + x.getRequestURI().getPath().length() + "=v; Path=/");
            byte[] body = "<html><body>page</body></html>".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Each dot is preceded by two backslashes in the string; the properties escape leaves one,
        // so the pattern matches a literal dot. This lets the token go to the local server.
        new TestKernel(dir, "auth.login.token.allowed.sites=http://127\\\\.0\\\\.0\\\\.1:[0-9]+\n",
                TestKernel.service("BrowserService", "browser.BrowserService", "gui.browser2.BrowserImpl2", ""));
        // Starting with no model opens the main window; the browser view is searched for in it
        // below.
        xentry = Xentry.start(null);
        BasicClientCookie session = new BasicClientCookie("SMSESSION", "s1");
        session.setDomain("127.0.0.1");
        session.setPath("/");
        AuthenticationManager.getInstance().setOAuthToken("Bearer t1");
        AuthenticationManager.getInstance().handleLoginState(2, new Cookie[] { session });

        BrowserService browser = (BrowserService) IntegrationFrameManager.getInstance().getService("BrowserService");
        List<String> shown = new CopyOnWriteArrayList<>();
        // The listener is added before start so the first page's afterChanging is not missed.
        browser.addLocationListener(new LocationModificationListener() {
            public void beforeChanging(LocationModificationEvent event) {
            }

            public void afterChanging(LocationModificationEvent event) {
                shown.add(event.getLocation());
            }

            public void timedOut() {
            }
        });
        browser.setUrl(base + "/page");
        browser.start();

        await(() -> shown.contains(base + "/page"));
        // There is exactly one request so far, with no page cookie, since PAGE5 is set only in
        // this response.
        assertEquals(List.of("/page|SMSESSION=s1|Bearer t1"), requests);
        BrowserView view = (BrowserView) find(xentry.getParentWindow(), BrowserView.class);
        assertTrue(view.isShowing(), "the browser view is in the main window");
        // The page's Set-Cookie reaches the service's cookies asynchronously, so this polls.
        await(() -> Arrays.stream(browser.getCookies(base + "/page")).anyMatch(c -> "PAGE5".equals(c.getName())));

        // the page opens a popup; the handler lets it (false: not suppressed)
        browser.setBrowserPopupHanlder((pageUrl, targetUrl) -> false);
        // The handler above must be set before the popup opens, because it decides whether the
        // popup is shown.
        view.getBrowser().openPopup(base + "/popup");
        await(() -> shown.contains(base + "/popup"));
        await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof BrowserImpl2Popup && w.isShowing()));
        // The popup request carries the session cookie first, then the page's PAGE5, and the same
        // token.
        assertEquals("/popup|SMSESSION=s1; PAGE5=v|Bearer t1", requests.get(1));
    }

    /**
     * Polls every 100 ms for up to 20 s, then fails with an AssertionError.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not in time");
            }
            Thread.sleep(100);
        }
    }

    /**
     * The search runs on the event thread, and the array carries the result out of the lambda.
     */
    private static Component find(Container root, Class<?> type) throws Exception {
        Component[] found = new Component[1];
        SwingUtilities.invokeAndWait(() -> found[0] = search(root, type));
        return found[0];
    }

    /**
     * Depth-first in component order; returns the first match or null.
     */
    private static Component search(Container root, Class<?> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return c;
            }
            if (c instanceof Container && search((Container) c, type) != null) {
                return search((Container) c, type);
            }
        }
        return null;
    }
}
