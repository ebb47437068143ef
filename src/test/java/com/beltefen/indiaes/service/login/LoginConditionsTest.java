package com.beltefen.indiaes.service.login;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.xentry.Xentry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The login settings' authored conditions, named relative to the model's folder: a false early-login condition (a
 * file) starts the main window's model without a login; a false cancel condition (an atom in a model) forbids
 * cancelling the login, so that a cancel ends the program.
 */
@Tag("display")
class LoginConditionsTest {

    @TempDir
    Path dir;

    private Xentry xentry;

    @BeforeEach
    void start() throws Exception {
        // The conditions are named relative to the model's folder, so the model is copied next to
        // them.
        Files.copy(Path.of("examples/example.xml"), dir.resolve("example.xml"));
        // A false atom turns off early login, so the model starts without a login.
        Files.writeString(dir.resolve("earlylogin.xml"),
                "<BooleanValueAtom id=\"earlylogin\"><null/><null/><boolean>false</boolean></BooleanValueAtom>");
        // The cancel atom is a child of "conditions"; it is addressed below as
        // conditions.xml/cancel.
        Files.writeString(dir.resolve("conditions.xml"), "<XML-OBJECT id=\"conditions\"><null/><null/><children>"
                + "<BooleanValueAtom id=\"cancel\"><null/><null/><boolean>false</boolean></BooleanValueAtom></children></XML-OBJECT>");
        TestKernel kernel = new TestKernel(dir, "system.india.earlylogin.enable=earlylogin.xml\n"
                + "auth.login.cancel.allowed=conditions.xml/cancel\n", "");
        // The services argument is empty; the login service looked up below comes from this copied
        // file.
        kernel.write("SessionServices.properties", Files.readString(Path.of("config/SessionServices.properties")));
        // The model is started from the temporary folder so relative condition names resolve
        // there.
        xentry = Xentry.start(dir.resolve("example.xml").toString());
    }

    @AfterEach
    void stop() {
        xentry.terminateXentry();
        TestKernel.stop();
    }

    @Test
    void falseEarlyLoginConditionRunsTheModelWithoutLogin() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Polls up to 30 s for the model's tree and stops early once it appears.
        while (!contains(xentry.getParentWindow(), JTree.class) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(contains(xentry.getParentWindow(), JTree.class), "the model runs");
        // No login dialog may be showing once the model runs.
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof RuntimeLoginDialog && w.isShowing()));
    }

    @Test
    void falseCancelConditionForbidsCancel() throws Exception {
        LoginService login = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
        assertFalse(login.isCancelAllowed());
    }

    private static boolean contains(Container root, Class<?> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) || c instanceof Container && contains((Container) c, type)) {
                return true;
            }
        }
        return false;
    }
}
