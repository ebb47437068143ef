package com.beltefen.indiaes.service.login.offline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.beltefen.indiaes.service.login.RuntimeLoginDialog;
import com.beltefen.xentry.Xentry;
import com.pelrelix.ds.Res;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L3: offline login against the stored hash: the right password passes (and names the user to the user
 * information service), a wrong one fails; from the main window's early login with the sign-in service stopped.
 */
class OfflineAuthenticationTest {

    @TempDir
    Path dir;

    private Xentry xentry;

    @AfterEach
    void stop() {
        if (xentry != null) {
            xentry.terminateXentry();
        }
        TestKernel.stop();
    }

    @Test
    void rightPasswordPassesWrongFails() throws Exception {
        Path store = dir.resolve("offline.properties");
        // Forward slashes keep a Windows path from being read with backslash escapes in the
        // settings text.
        new TestKernel(dir, "auth.login.offline.storagepath=" + store.toString().replace("\\", "/") + "\n", "");
        IntegrationFrameManager ifm = IntegrationFrameManager.getInstance();
        List<String> users = new CopyOnWriteArrayList<>();
        ((UserInformationService) ifm.getService("UserInformationService")).register(e -> users.add(e.getUserId()));

        // One instance stores the credentials and a second, fresh one checks them, so the check
        // reads the stored file and not memory.
        OfflineAuthentication online = new OfflineAuthentication();
        online.configure(IntegrationFrameManager.getSettingsService());
        online.storeOfflineCredetials("Mechanic", "secret");
        assertTrue(Files.exists(store));

        OfflineAuthentication offline = new OfflineAuthentication();
        offline.configure(IntegrationFrameManager.getSettingsService());
        // The user was stored as "Mechanic" and is checked as "mechanic", and both are accepted. A
        // wrong password answers 0 and names no user.
        assertEquals(0, offline.startOfflineAuthentication("mechanic", "wrong"));
        assertEquals(1, offline.startOfflineAuthentication("mechanic", "secret"));
        // Only the successful login named the user, in the case it was typed.
        assertEquals(List.of("mechanic"), users);
    }

    @Test
    @Tag("display")
    void earlyLoginWithTheSignInServiceStoppedLogsInOffline() throws Exception {
        // Binds a free port and closes it again, so nothing listens there and both sign-in URLs
        // are refused.
        int stopped;
        try (ServerSocket s = new ServerSocket(0)) {
            stopped = s.getLocalPort();
        }
        String settings = "auth.login.offline.storagepath=" + dir.resolve("offline.properties").toString().replace("\\", "/")
                + "\nsystem.india.url.emea.1=http://127.0.0.1:" + stopped + "\nsystem.india.url.emea.2=http://127.0.0.1:" + stopped + "\n";
        new TestKernel(dir, settings, "");
        OfflineAuthentication online = new OfflineAuthentication();
        online.configure(IntegrationFrameManager.getSettingsService());
        online.storeOfflineCredetials("mechanic", "secret");
        // Stores the credentials under a first kernel, then restarts with early login on, so the
        // main window opens with the login dialog.
        TestKernel.stop();
        new TestKernel(dir, settings + "system.india.earlylogin.enable=earlylogin\n", "");
        xentry = Xentry.start(null);

        logIn("wrong");
        await(() -> showing(Res.get(0x1ACA, 34)));
        // After the wrong password the dialog is still there and nobody is authenticated.
        assertFalse(AuthenticationManager.getInstance().getAuthenticationState().authenticated());
        logIn("secret");
        await(() -> showing(Res.get(0x1ACA, 8)));
        SwingUtilities.invokeAndWait(() -> button(Res.get(0x1ACA, 8)).doClick());
        await(() -> AuthenticationManager.getInstance().getAuthenticationState().authenticated());
        LoginService login = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
        // A status URL ending in offline.html marks an offline login.
        assertTrue(login.getUrlForStatus().endsWith("offline.html"), "logged in offline");
    }

    /** The user types the password (and the stored user) into the offline login form and presses login. */
    private static void logIn(String password) throws Exception {
        // Waits for the form before filling it. The fields are set and the button is clicked on
        // the event thread.
        await(() -> showing(Res.get(0x1ACA, 5)));
        SwingUtilities.invokeAndWait(() -> {
            Container dialog = (Container) dialog();
            for (JTextField field : all(dialog, JTextField.class)) {
                // Password fields get the password. Every other text field gets the stored user's
                // name.
                field.setText(field instanceof JPasswordField ? password : "mechanic");
            }
            button(Res.get(0x1ACA, 5)).doClick();
        });
    }

    /**
     * False while no login dialog is showing. String.valueOf turns a null label text into "null",
     * so contains cannot fail on it.
     */
    private static boolean showing(String text) {
        Window dialog = dialog();
        return dialog != null && all(dialog, JComponent.class).stream().anyMatch(c -> c.isShowing()
                && (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(text) || c instanceof AbstractButton && ((AbstractButton) c).getText().contains(text)));
    }

    private static AbstractButton button(String text) {
        // Throws NoSuchElementException when no showing button has the text.
        return all((Container) dialog(), AbstractButton.class).stream().filter(b -> b.isShowing() && b.getText().contains(text)).findFirst().orElseThrow();
    }

    private static Window dialog() {
        // Null when no login dialog is showing.
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof RuntimeLoginDialog && w.isShowing()).findFirst().orElse(null);
    }

    /**
     * Searches the whole component tree below the root, depth first. The root itself is not
     * tested.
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 s, checking every 100 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not in time");
            }
            Thread.sleep(100);
        }
    }
}
