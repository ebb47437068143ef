package com.beltefen.indiaes.service.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.browser.BrowserService;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.beltefen.xentry.Xentry;
import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.pelrelix.ds.gradex.file.AttachmentServiceException;
import com.pelrelix.ds.gradex.file.AttachmentServiceImpl;
import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.signin.SignInStandIn;

/**
 * L1: the early login of the main window's start: the login dialog shows the sign-in service's form in its browser
 * view; a wrong password shows the form again with the service's answer; the right one posted from the form brings
 * the code, the login gets the token and the user is logged in (the user information names the user, the offline
 * hash is stored), then the model runs. Cancel (allowed by default) ends the login as cancelled. L4: closing the
 * window logs the user out at the sign-in service. N2: the login's token and sign-on cookie reach the HTTP client's
 * (the attachment service's) and the browser's requests.
 */
@Tag("display")
class LoginDialogTest {

    @TempDir
    Path dir;

    /** One sign-in service and site for the class: the kernel's network keeps the addresses it read first. */
    private static SignInStandIn idp;

    private static HttpServer site;

    /**
     * Static because the site server is shared by all tests; its handler threads add to the list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Filled by the user-information events registered in start().
     */
    private final List<String> users = new CopyOnWriteArrayList<>();

    private Xentry xentry;

    @BeforeAll
    static void startSignIn() throws Exception {
        // Port 0 picks a free port; the only account is mechanic with password secret.
        idp = SignInStandIn.start(0, "mechanic=secret");
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", x -> {
            requests.add(x.getRequestURI().getPath() + "|" + x.getRequestHeaders().getFirst("Cookie") + "|"
                    + x.getRequestHeaders().getFirst("Authorization"));
            // Answers 200 with no body; only the recorded path, cookie and Authorization matter.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        site.start();
    }

    @AfterAll
    static void stopSignIn() {
        idp.stop();
        site.stop(0);
    }

    @BeforeEach
    void start() throws Exception {
        // Both sign-in URLs point to the sign-in service and emea.5 to the site. The offline path
        // uses forward slashes, since backslashes would be read as escapes in the properties text.
        new TestKernel(dir, "system.india.url.emea.1=" + idp.getUrl() + "\nsystem.india.url.emea.2=" + idp.getUrl()
                + "\nsystem.india.url.emea.5=http://127.0.0.1:" + site.getAddress().getPort()
                + "\nsystem.india.earlylogin.enable=earlylogin\nauth.login.token.allowed.sites=http://127\\\\.0\\\\.0\\\\.1:[0-9]+"
                + "\nauth.login.offline.storagepath=" + dir.resolve("offline.properties").toString().replace("\\", "/") + "\n",
                TestKernel.service("HttpClientService", "httpclient.HttpClientService", "httpclient.HttpClientServiceImpl", "")
                        + TestKernel.service("BrowserService", "browser.BrowserService", "gui.browser2.BrowserImpl2", ""));
        xentry = Xentry.start("examples/example.xml");
        ((UserInformationService) IntegrationFrameManager.getInstance().getService("UserInformationService"))
                .register(e -> users.add(e.getUserId()));
    }

    @AfterEach
    void stop() {
        xentry.terminateXentry();
        // Clears the authentication singleton so each test starts with no token or refresh token.
        AuthenticationManager.dipose();
        AuthenticationManager.setAuthenticationManager(null);
        TestKernel.stop();
    }

    @Test
    void userLogsInThroughTheSignInForm() throws Exception {
        // A wrong password first; the form must come back with the service's answer.
        submit("mechanic", "wrong");
        awaitPage("wrong user or password");
        // While the login is pending the model's tree must not be there yet.
        assertNull(find(xentry.getParentWindow(), JTree.class), "the model runs after the login");
        submit("mechanic", "secret");

        // The authenticated state arrives asynchronously, after the code is exchanged for the
        // token.
        await(() -> AuthenticationManager.getInstance().getAuthenticationState().authenticated());
        String token = AuthenticationManager.getInstance().getOAuthToken();
        // The token is "Bearer " followed by the access token the sign-in service issued to the
        // user.
        assertEquals("mechanic", idp.getUserOfAccessToken(token.substring("Bearer ".length())));
        await(() -> users.contains("mechanic"));
        // The offline hash is stored under a key holding the user name.
        assertTrue(Files.readString(dir.resolve("offline.properties")).contains("user.mechanic"));
        // The dialog must close before the model's tree appears.
        await(() -> loginDialog() == null);
        await(() -> find(xentry.getParentWindow(), JTree.class) != null);
    }

    @Test
    void closingTheDialogCancelsTheLogin() throws Exception {
        // An empty text matches any page, so this only waits for the form to show.
        awaitPage("");
        Window dialog = loginDialog();
        // Dispatched on the event thread, as a user closing the dialog would.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));

        LoginService login = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
        // String.valueOf covers the null status before the cancel has been handled.
        await(() -> String.valueOf(login.getUrlForStatus()).endsWith("abort.html"));
        // A cancelled login leaves no token.
        assertNull(AuthenticationManager.getInstance().getOAuthToken());
        await(() -> !dialog.isShowing());
    }

    @Test
    void closingTheWindowLogsOutAtTheSignInService() throws Exception {
        submit("mechanic", "secret");
        // Waits for the refresh token, because that is what the logout must revoke.
        await(() -> AuthenticationManager.getInstance().getRefreshToken() != null);
        String refresh = AuthenticationManager.getInstance().getRefreshToken();
        Window window = xentry.getParentWindow();
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));

        // Closing the main window ends the program with status 0.
        assertEquals(0, xentry.awaitEnd());
        HttpURLConnection refreshed = (HttpURLConnection) new URL(idp.getUrl() + SignInStandIn.TOKEN_PATH
                + "?grant_type=refresh_token&refresh_token=" + refresh).openConnection();
        assertEquals(400, refreshed.getResponseCode(), "the refresh token is revoked");
    }

    @Test
    void loginsTokenAndCookieReachHttpClientAndBrowser() throws Exception {
        submit("mechanic", "secret");
        await(() -> AuthenticationManager.getInstance().getAuthenticationState().authenticated());
        String token = AuthenticationManager.getInstance().getOAuthToken();
        // The attachment service's request goes through the HTTP client service; its listener
        // ignores the outcome because only the request matters.
        AttachmentServiceImpl attachments = new AttachmentServiceImpl();
        attachments.start();
        attachments.list("reports", new ServiceDataListener<List<String>, AttachmentServiceException>() {
            public void responseAvailable(List<String> response) {
            }

            public void errorOccurred(AttachmentServiceException error) {
            }
        });
        BrowserService browser = (BrowserService) IntegrationFrameManager.getInstance().getService("BrowserService");
        browser.setUrl("http://127.0.0.1:" + site.getAddress().getPort() + "/page");
        browser.start();

        // Exactly two requests are expected: one from the attachment service and one from the
        // browser.
        await(() -> requests.size() == 2);
        for (String request : requests) {
            // SMSESSION may have other cookies before or after it; its value is hex digits and
            // dashes, and the Authorization must equal the token.
            assertTrue(request.matches(".*\\|(.*; )?SMSESSION=[-0-9a-f]+(;.*)?\\|" + token), requests.toString());
        }
    }

    /** The user fills in the sign-in form shown in the login dialog and sends it. */
    private void submit(String user, String password) throws Exception {
        // Waits until the form shows so the fields and button exist.
        awaitPage("");
        // Fields are set and the button clicked on the event thread; every non-password text field
        // gets the user name.
        SwingUtilities.invokeAndWait(() -> {
            BrowserView view = find(loginDialog(), BrowserView.class);
            find(view, JPasswordField.class).setText(password);
            for (JTextField field : all(view, JTextField.class)) {
                if (!(field instanceof JPasswordField)) {
                    field.setText(user);
                }
            }
            find(view, JButton.class).doClick();
        });
    }

    /** Waits for the login dialog's browser view to show a form, on a page holding the text. */
    private static void awaitPage(String text) throws Exception {
        await(() -> {
            try {
                boolean[] shown = new boolean[1];
                // BooleanSupplier cannot throw checked exceptions, so failures are rethrown
                // unchecked below.
                SwingUtilities.invokeAndWait(() -> {
                    BrowserView view = loginDialog() == null ? null : find(loginDialog(), BrowserView.class);
                    JEditorPane page = view == null ? null : find(view, JEditorPane.class);
                    // A button must be present, so a message page alone does not count as the
                    // form.
                    shown[0] = page != null && find(view, JButton.class) != null && page.isShowing() && text(page).contains(text);
                });
                return shown[0];
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String text(JEditorPane page) {
        try {
            return page.getDocument().getText(0, page.getDocument().getLength());
        } catch (BadLocationException e) {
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
     * Only a showing dialog counts; returns null when there is none.
     */
    private static Window loginDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof RuntimeLoginDialog && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    private static <T extends Component> T find(Container root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Depth-first in component order, including matches nested in matches; find takes the first.
     */
    private static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
