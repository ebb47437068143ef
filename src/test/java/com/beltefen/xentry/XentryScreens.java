package com.beltefen.xentry;

import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.XentryContextGrdx;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The main program for screen tests: a kernel configuration in a temp directory, the model file written
 * there and run in the main window; the window's components found and its buttons clicked as a user would.
 */
public final class XentryScreens {

    private XentryScreens() {
    }

    /** Writes the model as dir/model.xml and starts the main program with it (null: without a model). */
    public static Xentry start(Path dir, String model) throws Exception {
        // The kernel configuration goes in dir/config and user XML in dir/user, apart from the
        // model file.
        new TestKernel(Files.createDirectories(dir.resolve("config")), "system.india.dir.user.xml=" + dir.resolve("user") + "\n", "");
        if (model == null) {
            // Starts without a model.
            return Xentry.start(null);
        }
        Path file = dir.resolve("model.xml");
        Files.writeString(file, model);
        return Xentry.start(file.toString());
    }

    public static void stop(Xentry xentry) {
        if (xentry != null) {
            xentry.terminateXentry();
        }
        TestKernel.stop();
    }

    /** The presentation in the middle of the main window. */
    public static SwingPresentation presentation(Xentry xentry) {
        // The casts hold only with the grdx context and a Swing presentation.
        return (SwingPresentation) ((XentryContextGrdx) xentry.getContext()).getContext().getPresentation();
    }

    /** Waits until the window's status line shows the text ("Finished: RESULT" once the model's tactic ends). */
    public static void awaitStatus(Xentry xentry, String text) throws Exception {
        // The whole label text must match, not just a part of it.
        await(xentry.getParentWindow(), JLabel.class, l -> text.equals(l.getText()));
    }

    /** Clicks the showing button whose action is of the named class (NextAction, NotOkAction, ...). */
    public static AbstractButton click(Window window, String action) throws Exception {
        AbstractButton b = button(window, action);
        SwingUtilities.invokeAndWait(b::doClick);
        return b;
    }

    public static AbstractButton button(Window window, String action) throws Exception {
        // Buttons without an action are skipped. Any action class with that simple name matches.
        return await(window, AbstractButton.class, b -> b.isShowing() && b.getAction() != null
                && b.getAction().getClass().getSimpleName().equals(action));
    }

    /** The first component of the class in the window that the test accepts, waiting up to 20 s for it. */
    public static <T extends Component> T await(Window window, Class<T> c, Predicate<T> test) throws Exception {
        // Gives up after 20 s, checking every 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<T> found = new ArrayList<>();
            // The walk runs on the event thread. The list is read only after invokeAndWait has
            // returned.
            SwingUtilities.invokeAndWait(() -> collect(window, c, test, found));
            if (!found.isEmpty()) {
                // The first match in depth-first order.
                return found.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + c.getSimpleName() + " shown in time");
    }

    /**
     * Tests every component below the root, not the root itself.
     */
    private static <T extends Component> void collect(Container root, Class<T> c, Predicate<T> test, List<T> found) {
        for (Component k : root.getComponents()) {
            if (c.isInstance(k) && test.test(c.cast(k))) {
                found.add(c.cast(k));
            }
            if (k instanceof Container) {
                collect((Container) k, c, test, found);
            }
        }
    }
}
