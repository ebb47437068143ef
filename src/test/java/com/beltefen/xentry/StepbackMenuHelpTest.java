package com.beltefen.xentry;

import static com.beltefen.xentry.XentryScreens.await;
import static com.beltefen.xentry.XentryScreens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.pelrelix.ds.gradex.service.help.RuntimeHelp;
import com.pelrelix.ds.gradex.service.help.RuntimeJavaHelpService;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.HelpBroker;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window on models of screens: step back to the previous screen (C3), a menu's item and a page's menu
 * item run in the menu's child presentation (G1), F1 shows the help topic the screen's tactic names (G5).
 */
@Tag("display")
class StepbackMenuHelpTest {

    @TempDir
    Path dir;

    private Xentry xentry;

    @BeforeEach
    void display() {
        // Skips the test rather than failing it when there is no display.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    }

    @AfterEach
    void stop() {
        XentryScreens.stop(xentry);
    }

    /**
     * A caution item whose text is shown on its page.
     */
    private static String caution(String id, String text) {
        return "<PRESENTER-CAUTION-ITEM id=\"" + id + "\"><null/><string>" + text + "</string><null/><boolean>false</boolean></PRESENTER-CAUTION-ITEM>";
    }

    /**
     * A page tactic labelled with its own id.
     */
    private static String page(String id, String items) {
        return "<PresenterTactic id=\"" + id + "\"><null/><string>" + id + "</string><children>" + items + "</children></PresenterTactic>";
    }

    private static JEditorPane showing(Window window, String text) throws Exception {
        return await(window, JEditorPane.class, p -> p.isShowing() && p.getText().contains(text));
    }

    private static JTree menu(Window window, String item) throws Exception {
        // The row count check comes first because getPathForRow(0) gives null on an empty tree.
        return await(window, JTree.class, t -> t.isShowing() && t.getRowCount() > 0 && t.getPathForRow(0).getLastPathComponent().toString().equals(item));
    }

    /** C3: step back from the second screen (a menu in the tree's next node) shows the first again; Next goes on. */
    @Test
    void stepBackShowsThePreviousScreenAndTheDiagnosisGoesOn() throws Exception {
        // The tree's first node is the caution page. Its next node, Default, holds a menu with a
        // single item.
        xentry = XentryScreens.start(dir, "<XML-OBJECT id=\"m\"><null/><null/><children><Tree id=\"t\"><null/><null/><children>"
                + page("pads", caution("c", "Jack the car up first")) + "<TacticNode id=\"Default\"><null/><null/><children>"
                + "<MenuTreeTactic id=\"discs\"><null/><null/><children><BEANSHELL-TACTIC id=\"runout\"><null/><string>Disc runout</string>"
                + "<string>true;</string><int>1</int><int>0</int></BEANSHELL-TACTIC></children></MenuTreeTactic>"
                + "</children></TacticNode></children></Tree></children></XML-OBJECT>");
        Window window = xentry.getParentWindow();
        showing(window, "Jack the car up first");
        click(window, "NextAction");
        menu(window, "Disc runout");
        // Step back from the menu shows the page again. Next then reaches the menu a second time,
        // so the diagnosis went on.
        click(window, "StepbackAction");
        showing(window, "Jack the car up first");
        click(window, "NextAction");
        menu(window, "Disc runout");
    }

    /** G1: the chosen item runs beside the menu; its page's menu item aborts the page and runs its tactic there. */
    @Test
    void menuItemOfAPageRunsItsTacticInPlaceOfThePage() throws Exception {
        xentry = XentryScreens.start(dir, "<XML-OBJECT id=\"m\"><null/><null/><children><MenuTreeTactic id=\"menu\"><null/><null/><children>"
                + page("Lamps", caution("c1", "Switch the lights on") + "<PRESENTER-MENU-ITEM id=\"go\"><null/><string>Brake lamps</string><children>"
                        + page("brake", caution("c2", "Press the brake pedal")) + "</children><null/><boolean>false</boolean></PRESENTER-MENU-ITEM>")
                + "</children></MenuTreeTactic></children></XML-OBJECT>");
        Window window = xentry.getParentWindow();
        JTree tree = menu(window, "Lamps");
        // Selecting row 0 runs the Lamps page beside the menu.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        JEditorPane pane = showing(window, "Switch the lights on");
        // The page's menu item appears as a link in the pane's HTML. Its href is fired as an
        // ACTIVATED event, as a click would be.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(pane.getText());
        // On failure the message shows the HTML that was searched.
        assertTrue(href.find(), pane.getText());
        SwingUtilities.invokeAndWait(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url(href.group(1)))));
        showing(window, "Press the brake pedal");
        // The Lamps pane no longer shows once the brake page runs in its place.
        assertTrue(!pane.isShowing(), "the page is aborted");
    }

    /**
     * Wraps the checked exception so the URL can be built inside a lambda.
     */
    private static URL url(String s) {
        try {
            return new URL(s);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** G5: F1 on a menu whose help tactic names a topic shows that topic of the help set; the menu does not list it. */
    @Test
    void f1ShowsTheHelpTopicOfTheScreensTactic() throws Exception {
        Files.createDirectories(dir.resolve("help"));
        // A help set whose home is "start" and which also maps the topic "tyres" that the help
        // tactic names.
        Files.writeString(dir.resolve("help/gradex_en.hs"), "<?xml version='1.0' encoding='ISO-8859-1' ?>\n<helpset version=\"2.0\"><title>Help</title>"
                + "<maps><homeID>start</homeID><mapref location=\"map.jhm\"/></maps></helpset>\n");
        Files.writeString(dir.resolve("help/map.jhm"), "<?xml version='1.0' encoding='ISO-8859-1' ?>\n<map version=\"1.0\">"
                + "<mapID target=\"start\" url=\"start.htm\"/><mapID target=\"tyres\" url=\"tyres.htm\"/></map>\n");
        Files.writeString(dir.resolve("help/start.htm"), "<html><body>Workshop help</body></html>");
        Files.writeString(dir.resolve("help/tyres.htm"), "<html><body>Tyres</body></html>");
        xentry = XentryScreens.start(dir, "<XML-OBJECT id=\"m\"><null/><null/><children><MenuTreeTactic id=\"tyres\"><null/><null/><children>"
                + "<HELP-TOPIC-TACTIC id=\"help\"><null/><null/><string>tyres</string></HELP-TOPIC-TACTIC>"
                + "<BEANSHELL-TACTIC id=\"tread\"><null/><string>Tread depth</string><string>true;</string><int>1</int><int>0</int></BEANSHELL-TACTIC>"
                + "</children></MenuTreeTactic></children></XML-OBJECT>");
        JFrame window = (JFrame) xentry.getParentWindow();
        // Only Tread depth is listed; the help tactic takes no row.
        assertEquals(1, menu(window, "Tread depth").getRowCount());
        // Runs the window's F1 binding directly, with no event.
        SwingUtilities.invokeAndWait(() -> window.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke("F1")).actionPerformed(null));
        HelpBroker broker = ((RuntimeJavaHelpService) xentry.getSession().getService(RuntimeHelp.serviceSelector)).getBroker();
        assertTrue(broker.isDisplayed());
        assertEquals("tyres", broker.getCurrentID().id);
        // Hides the help window so it does not outlive the test.
        SwingUtilities.invokeAndWait(() -> broker.setDisplayed(false));
    }
}
