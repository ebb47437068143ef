package com.pelrelix.ds.gradex.authoring;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.fullscreen.FullScreenTactic;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * M1 full-screen mode: a menu inside a full-screen tactic shows its tree; a chosen item started with OK takes the
 * tree's place, and its Back or its end brings the tree again.
 */
@Tag("display")
class MenuTreeFullScreenTest {

    private JFrame frame;

    /**
     * The frame is built on the event thread, so it is disposed there too.
     */
    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void chosenItemTakesTheTreesPlaceUntilBackOrItsEnd() throws Exception {
        // The browser factory is static and must be set before the presentation is created.
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        SwingPresentation p = SwingPresentation.createTopLevelPresentation(new Session(), null, "BrowserPresentation");
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("menu");
            frame.add(p.getPresentationPane());
            frame.setSize(900, 600);
            frame.setVisible(true);
        });
        FullScreenTactic full = new FullScreenTactic();
        MenuTreeTacticInDia menu = new MenuTreeTacticInDia();
        menu.add(item("Check fuse F32"));
        menu.add(item("Check relay K40"));
        full.add(menu);
        WorkUtilities.runLater(() -> {
            try {
                full.execute(p.getTacticContext(), (TacticListener) null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        JTree tree = (JTree) await(c -> c instanceof JTree && c.isShowing());
        // Buttons are told apart by the simple class name of their action; "NextAction" is the
        // menu's OK.
        AbstractButton ok = (AbstractButton) await(c -> isButton(c, "NextAction"));
        assertFalse(ok.isEnabled(), "OK waits for a choice");
        // Row 1 must be the second item, "Check relay K40", because the pane awaited below is
        // matched by that text.
        choose(tree, 1);
        await(c -> c == ok && ok.isEnabled());
        SwingUtilities.invokeAndWait(ok::doClick);

        await(c -> c instanceof JEditorPane && c.isShowing() && ((JEditorPane) c).getText().contains("Check relay K40"));
        // An empty invokeAndWait lets pending event-thread work finish before the tree's
        // visibility is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(tree.isShowing(), "the item is shown in place of the tree");
        AbstractButton back = (AbstractButton) await(c -> isButton(c, "StepbackAction") && c.isEnabled());
        SwingUtilities.invokeAndWait(back::doClick);
        await(c -> c == tree && tree.isShowing());
        // find collects all matches, so an empty list means no pane with the item's text is
        // showing any more.
        assertTrue(find(c -> c instanceof JEditorPane && c.isShowing() && ((JEditorPane) c).getText().contains("Check relay K40")).isEmpty());

        // started again and finished with its Next: the tree comes back for the next choice
        choose(tree, 1);
        AbstractButton start = (AbstractButton) await(c -> isButton(c, "NextAction") && c.isEnabled());
        SwingUtilities.invokeAndWait(start::doClick);
        await(c -> c instanceof JEditorPane && c.isShowing() && ((JEditorPane) c).getText().contains("Check relay K40"));
        // The item's own Next button also has a NextAction. "c != start" keeps it apart from the
        // menu's OK button.
        AbstractButton done = (AbstractButton) await(c -> isButton(c, "NextAction") && c != start && c.isEnabled());
        SwingUtilities.invokeAndWait(done::doClick);
        await(c -> c == tree && tree.isShowing());
    }

    /** A press on the tree's row, as the user clicks it. */
    private static void choose(JTree tree, int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = tree.getRowBounds(row);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
        });
    }

    private static PresenterTactic item(String text) {
        PresenterTactic tactic = new PresenterTactic();
        tactic.setNameValue(text);
        PresenterCautionIndiaItemBean caution = new PresenterCautionIndiaItemBean();
        caution.setNameValue(text);
        tactic.add(caution);
        return tactic;
    }

    private static boolean isButton(Component c, String action) {
        return c instanceof AbstractButton && c.isShowing() && ((AbstractButton) c).getAction() != null
                && ((AbstractButton) c).getAction().getClass().getSimpleName().equals(action);
    }

    /**
     * Checks up to 200 times, 50 ms apart (about 10 s), and returns the first match in depth-first
     * order. Throws an AssertionError if nothing matches in time.
     */
    private Component await(Predicate<Component> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            List<Component> found = find(test);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown in time");
    }

    /**
     * Walks the components on the event thread via invokeAndWait, so the tree is not read while
     * Swing changes it.
     */
    private List<Component> find(Predicate<Component> test) throws Exception {
        List<Component> found = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> collect(frame.getContentPane(), test, found));
        return found;
    }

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
