package com.beltefen.indiaes.service.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.login.UserCancelException;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.beltefen.xentry.Xentry;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;
import com.teamdev.jxbrowser.net.FormData;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.signin.SignInStandIn;

/**
 * L1: login through the dialog (authorization code with PKCE): the dialog's browser shows the sign-in service's
 * login form; the user's form post brings the code, the login gets the token and the user is logged in (the user
 * information names the user, the offline hash is stored). Cancel (allowed by default) ends the login as cancelled.
 */
@Tag("display")
class LoginDialogTest {

    @TempDir
    Path dir;

    /** One sign-in service for the class: the kernel's network keeps the address it read first. */
    private static SignInStandIn idp;

    private Xentry xentry;

    @BeforeAll
    static void startSignIn() throws Exception {
        idp = SignInStandIn.start(0, "mechanic=secret");
    }

    @AfterAll
    static void stopSignIn() {
        idp.stop();
    }

    @BeforeEach
    void start() throws Exception {
        new TestKernel(dir, "system.india.url.emea.1=" + idp.getUrl() + "\nsystem.india.url.emea.2=" + idp.getUrl()
                + "\nauth.login.token.allowed.sites=http://127\\\\.0\\\\.0\\\\.1:[0-9]+\nauth.login.offline.storagepath="
                + dir.resolve("offline.properties").toString().replace("\\", "/") + "\n", "");
        xentry = Xentry.start(null);
    }

    @AfterEach
    void stop() {
        xentry.terminateXentry();
        AuthenticationManager.dipose();
        AuthenticationManager.setAuthenticationManager(null);
        TestKernel.stop();
    }

    @Test
    void userLogsInThroughTheSignInService() throws Exception {
        List<String> users = new CopyOnWriteArrayList<>();
        ((UserInformationService) IntegrationFrameManager.getInstance().getService("UserInformationService"))
                .register(e -> users.add(e.getUserId()));
        CompletableFuture<Object> login = doLogin();
        Browser browser = awaitLoginBrowser();
        // the user fills in the sign-in form and sends it
        browser.navigation().loadUrl(LoadUrlParams.newBuilder(idp.getUrl() + SignInStandIn.LOGIN_PATH)
                .uploadData(FormData.of(List.of(FormData.Pair.of("username", "mechanic"), FormData.Pair.of("password", "secret"))))
                .build());

        assertEquals("logged in", login.get(30, TimeUnit.SECONDS));
        String token = AuthenticationManager.getInstance().getOAuthToken();
        assertEquals("mechanic", idp.getUserOfAccessToken(token.substring("Bearer ".length())));
        assertTrue(AuthenticationManager.getInstance().getAuthenticationState().authenticated());
        assertTrue(users.contains("mechanic"), users.toString());
        assertTrue(Files.readString(dir.resolve("offline.properties")).contains("mechanic"));
    }

    @Test
    void closingTheDialogCancelsTheLogin() throws Exception {
        CompletableFuture<Object> login = doLogin();
        awaitLoginBrowser();
        Window dialog = loginDialog();
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));

        assertInstanceOf(UserCancelException.class, login.get(30, TimeUnit.SECONDS));
        assertNull(AuthenticationManager.getInstance().getOAuthToken());
        assertTrue(!dialog.isShowing());
    }

    /** LoginService.doLogin on the work thread (as the program calls it); answers "logged in" or its exception. */
    private static CompletableFuture<Object> doLogin() throws Exception {
        LoginService service = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
        CompletableFuture<Object> result = new CompletableFuture<>();
        WorkUtilities.runLater(() -> {
            try {
                service.doLogin();
                result.complete("logged in");
            } catch (Exception e) {
                result.complete(e);
            }
        });
        return result;
    }

    /** The dialog's browser once it shows the sign-in form. */
    private Browser awaitLoginBrowser() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Window dialog = loginDialog();
            BrowserView view = dialog == null ? null : find(dialog);
            if (view != null && view.getBrowser().url().startsWith(idp.getUrl() + SignInStandIn.AUTHORIZE_PATH)) {
                return view.getBrowser();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no login form shown");
    }

    private static Window loginDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof RuntimeLoginDialog && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    private static BrowserView find(Container root) throws Exception {
        BrowserView[] found = new BrowserView[1];
        SwingUtilities.invokeAndWait(() -> found[0] = search(root));
        return found[0];
    }

    private static BrowserView search(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof BrowserView) {
                return (BrowserView) c;
            }
            BrowserView inner = c instanceof Container ? search((Container) c) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
