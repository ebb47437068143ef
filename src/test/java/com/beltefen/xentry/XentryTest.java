package com.beltefen.xentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main program as a user starts it (under a display): the window over the kernel, the example model's screens,
 * a model that cannot be loaded, and the end of the program.
 */
@Tag("display")
class XentryTest {

    @TempDir
    Path dir;

    private TestKernel kernel;

    private Xentry xentry;

    @BeforeEach
    void config() throws IOException {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // The kernel is made before each test so the tests can call it directly, as PING does.
        kernel = new TestKernel(dir, "system.india.dir.user.xml=" + dir.resolve("user") + "\n", "");
    }

    @AfterEach
    void stop() {
        // Null when the test was skipped or the start failed.
        if (xentry != null) {
            xentry.terminateXentry();
        }
        TestKernel.stop();
    }

    /** W1: the main window opens, the GUI manager and the InDia controls are set, the kernel answers PING. */
    @Test
    void mainWindowOpensWithTheKernelBehindIt() throws Exception {
        xentry = Xentry.start(null);
        assertTrue(xentry.getParentWindow().isShowing());
        assertSame(xentry, XentryGUIManager.getInstance());
        assertInstanceOf(BrowserFactoryInDia.class, AbstractBrowserFactoryProvider.getFactory());
        // The kernel answers PING with RETURN:0:PONG.
        assertEquals("RETURN:0:PONG", kernel.call("PING::"));
    }

    /** W2: the example model shows its first screen; choosing its result (Next) moves on to the second, then ends. */
    @Test
    void exampleModelShowsFirstScreenAndNextMovesOn() throws Exception {
        xentry = Xentry.start("examples/example.xml");
        Window window = xentry.getParentWindow();
        await(window, c -> c instanceof JTree && showsItem((JTree) c, "Battery voltage above 12 V"));

        click(await(window, XentryTest::isNextButton));
        await(window, c -> c instanceof JTree && showsItem((JTree) c, "Fuel pressure in range"));
        // The screens replace each other: the first screen's item is no longer shown.
        assertTrue(find(window, c -> c instanceof JTree && showsItem((JTree) c, "Battery voltage above 12 V")).isEmpty(),
                "the first screen is gone");

        click(await(window, XentryTest::isNextButton));
        // The second Next ends the model, and the status line names its result.
        await(window, c -> c instanceof JLabel && "Finished: Default".equals(((JLabel) c).getText()));
    }

    /**
     * The login service (a plugin) changed to while a model runs shows its view in the window (changePlugin); its
     * end shows the model's screen again.
     */
    @Test
    void loginPluginViewReplacesTheDiagnosisUntilItEnds() throws Exception {
        xentry = Xentry.start("examples/example.xml");
        Window window = xentry.getParentWindow();
        LoginService login = (LoginService) IntegrationFrameManager.getInstance().getService("LoginService");
        await(window, c -> c instanceof JTree && showsItem((JTree) c, "Battery voltage above 12 V"));
        // The URL is never reached; the test checks only that the login view replaces the
        // diagnosis.
        login.startLogin("http://127.0.0.1/login");
        // A component name containing "(Plugin)" marks the plugin's view.
        await(window, c -> c.isShowing() && String.valueOf(c.getName()).contains("(Plugin)"));
        assertTrue(find(window, c -> c instanceof JTree && c.isShowing()).isEmpty(), "the model's screen is covered");
        login.stopLogin();
        await(window, c -> c instanceof JTree && showsItem((JTree) c, "Battery voltage above 12 V"));
        assertTrue(find(window, c -> String.valueOf(c.getName()).contains("(Plugin)")).isEmpty(), "the plugin view is gone");
    }

    /** W3: a missing model and a model with an unknown tag end with the loader's error shown, and status 1. */
    @Test
    void modelThatCannotBeLoadedEndsWithTheLoadersError() throws Exception {
        Path missing = dir.resolve("missing.xml");
        // The error names the model by its file URL.
        String error = failedStart(missing);
        assertTrue(error.contains("no model at " + missing.toUri().toURL()), error);
        Path bad = dir.resolve("bad.xml");
        Files.writeString(bad, "<XML-OBJECT id=\"m\"><null/><null/><children><NO-SUCH-ATOM id=\"x\"/></children></XML-OBJECT>");
        error = failedStart(bad);
        assertTrue(error.contains("cannot load " + bad.toUri().toURL()) && error.contains("NO-SUCH-ATOM"), error);
    }

    /** W4: closing the window stops the kernel (the socket no longer answers) and ends the program. */
    @Test
    void closingTheWindowStopsTheKernelAndEnds() throws Exception {
        xentry = Xentry.start(null);
        Window window = xentry.getParentWindow();
        // Sends the close event as the window's close button would, on the event thread.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        // Waits on another thread so the wait can be bounded at 20 s. A close by the user ends
        // with status 0.
        assertEquals(0, CompletableFuture.supplyAsync(this::awaitEnd).get(20, TimeUnit.SECONDS));
        assertFalse(IntegrationFrameManager.isInitialized(), "the kernel is stopped");
        // Once the kernel stops, its socket refuses the call.
        assertThrows(IOException.class, () -> kernel.call("PING::"));
        SwingUtilities.invokeAndWait(() -> { }); // the window is disposed on the event thread
        assertFalse(window.isDisplayable());
        assertEquals(null, XentryGUIManager.getInstance());
    }

    /** Starts with the model, answers the texts of the error dialog after closing it; the program ends with 1. */
    private String failedStart(Path model) throws Exception {
        // Starts on another thread because the error dialog must be read and closed here before
        // the started program can be fetched.
        CompletableFuture<Xentry> started = CompletableFuture.supplyAsync(() -> {
            try {
                return Xentry.start(model.toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The window that holds the showing option pane.
        Window dialog = SwingUtilities.getWindowAncestor(awaitInWindows(c -> c instanceof JOptionPane && c.isShowing()));
        StringBuilder message = new StringBuilder();
        // Collects the text of every label and text component in the dialog, one per line.
        for (Component c : find(dialog, c -> c instanceof JTextComponent || c instanceof JLabel)) {
            message.append(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText()).append('\n');
        }
        // Hiding the dialog closes it, which lets the failed start go on to its end.
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
        xentry = started.get(20, TimeUnit.SECONDS);
        // A model that cannot be loaded ends the program with status 1.
        assertEquals(1, awaitEnd());
        assertFalse(IntegrationFrameManager.isInitialized(), "the kernel is stopped");
        return message.toString();
    }

    private int awaitEnd() {
        try {
            return xentry.awaitEnd();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isNextButton(Component c) {
        // A Next button is known by its action's class name. Buttons without an action never
        // match.
        return c instanceof AbstractButton && c.isShowing() && ((AbstractButton) c).getAction() != null
                && ((AbstractButton) c).getAction().getClass().getSimpleName().equals("NextAction");
    }

    /**
     * Looks only at the root's direct children, and only while the tree is showing. An empty tree
     * gives false.
     */
    private static boolean showsItem(JTree tree, String text) {
        Object root = tree.getModel().getRoot();
        for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
            if (tree.isShowing() && text.equals(String.valueOf(tree.getModel().getChild(root, i)))) {
                return true;
            }
        }
        return false;
    }

    private static void click(Component button) throws Exception {
        SwingUtilities.invokeAndWait(((AbstractButton) button)::doClick);
    }

    /** The first component in the window the test accepts, waiting up to 20 s for it. */
    private static Component await(Window window, Predicate<Component> test) throws Exception {
        // Gives up after 20 s, checking every 100 ms. Each check walks the window on the event
        // thread.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<Component> found = find(window, test);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not shown in time");
    }

    private static Component awaitInWindows(Predicate<Component> test) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                // Searches only the showing dialogs, where the option pane of an error appears.
                if (w instanceof JDialog && w.isShowing()) {
                    List<Component> found = find(w, test);
                    if (!found.isEmpty()) {
                        return found.get(0);
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog shown in time");
    }

    private static List<Component> find(Container root, Predicate<Component> test) throws Exception {
        List<Component> found = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> collect(root, test, found));
        return found;
    }

    /**
     * Tests every component below the root, depth first, not the root itself.
     */
    private static void collect(Container root, Predicate<Component> test, List<Component> found) {
        for (Component c : root.getComponents()) {
            if (test.test(c)) {
                found.add(c);
            }
            if (c instanceof Container) {
                collect((Container) c, test, found);
            }
        }
    }
}
