package com.bosch.gradex.component;

import static com.beltefen.xentry.XentryScreens.await;
import static com.beltefen.xentry.XentryScreens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.beltefen.xentry.Xentry;
import com.beltefen.xentry.XentryScreens;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.customercomplaint.service.XDComplaint;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserDatePickerInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTextFieldInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * InDia screens in the main window with the shipped session services and settings: S3/M5 the model's status-bar
 * items in the status area (a click navigates) and the complaints' print part; P1 highlighted-term links;
 * I1 the row height setting; I3 the InDia input views of a page's form fields.
 */
@Tag("display")
class StatusBarSwingPresenterTest {

    /**
     * JUnit gives each test its own empty directory, so the config copies below never meet an
     * existing file and every test starts from the shipped settings.
     */
    @TempDir
    Path dir;

    private Xentry xentry;

    @BeforeEach
    void config() throws Exception {
        // A headless JVM cannot open the main window, so the test is skipped there rather than
        // failed.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.createDirectories(dir.resolve("config"));
        // Files.copy refuses an existing target; this only holds because dir/config is empty for
        // each test.
        for (String f : new String[] { "SessionServices.properties", "gradex.ini.xml" }) {
            Files.copy(Path.of("config", f), dir.resolve("config").resolve(f));
        }
    }

    @AfterEach
    void stop() {
        // Runs after a failed test too, so no window is left over for the next one.
        XentryScreens.stop(xentry);
    }

    /**
     * The first %s is the message's id and the second its text; the heading and the highlightable
     * term are both built from it.
     */
    private static final String MESSAGE = "<MESSAGE id='%s'><null/><null/><children><LOCAL-MESSAGE><null/><null/><string>%s</string></LOCAL-MESSAGE></children></MESSAGE>";

    @Test
    void statusAreaShowsTheComplaintStateAndTheComplaintsPartListsThem() throws Exception {
        // The print part's complaints list refers to the heading message by a relative ref. The
        // complaints tool's id "complaints" is what the window title shows after the status item
        // is clicked.
        xentry = XentryScreens.start(dir, "<XML-OBJECT id='m'><null/><null/><children>"
                + "<Tree id='diagnosis'><null/><null/><children><PresenterTactic id='first'><null/><string>First</string><children/></PresenterTactic>"
                + "<TacticNode id='Default'><null/><null/><children><INDIA-PRESENTER-TACTIC id='print'><null/><string>Print</string><children>"
                + "<CUSTOMER_COMPLAINTS id='cc'><null/><null/><ref>../../../heading</ref></CUSTOMER_COMPLAINTS>"
                + "</children><boolean>false</boolean></INDIA-PRESENTER-TACTIC></children></TacticNode></children></Tree>"
                + String.format(MESSAGE, "heading", "Complaints of the vehicle")
                + "<PresenterTactic id='status'><null/><null/><children><CUSTOMER-COMPLAINT-STATUSBAR id='bar'><null/><null/></CUSTOMER-COMPLAINT-STATUSBAR></children></PresenterTactic>"
                + "<CUSTOMER-COMPLAINT-Tool id='complaints'><null/><null/><null/><null/><null/><null/></CUSTOMER-COMPLAINT-Tool>"
                + "</children></XML-OBJECT>");
        Frame window = (Frame) xentry.getParentWindow();
        // Waiting for the empty state first makes the wait below prove that adding a complaint
        // changed the label.
        await(window, JLabel.class, l -> "6718.1".equals(l.getText()));   // no complaint (the text's id)
        xentry.getSession().getService(CustomerComplaintService.class).addCustomerComplaint(new XDComplaint("110").setSymptomName("Engine noise"));
        JLabel state = await(window, JLabel.class, l -> "6718.3".equals(l.getText()));   // available

        // Leaves the first page for the Default node's print part, which lists the complaints
        // under the heading.
        click(window, "NextAction");
        await(window, JLabel.class, l -> "Complaints of the vehicle".equals(l.getText()));
        await(window, JLabel.class, l -> "Engine noise".equals(l.getText()));

        // The click goes to the enclosing item component, not to the label itself.
        JComponent item = (JComponent) SwingUtilities.getAncestorOfClass(JComponent.class, state.getParent());
        // A single click (count 1) at (5, 5), dispatched on the event thread as Swing requires.
        SwingUtilities.invokeAndWait(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        // Navigation is asynchronous, so this polls for up to 100 × 100 ms, about 10 s; on timeout
        // the assert reports the title actually shown.
        for (int i = 0; i < 100 && !window.getTitle().endsWith("complaints"); i++) {
            Thread.sleep(100);
        }
        assertEquals("Xentry - complaints", window.getTitle());
    }

    @Test
    void highlightedTermIsALinkAndPageFieldsAreInDiaInputViews() throws Exception {
        // highlightableTerms='1' together with the term message and the trailing string "PSK-1"
        // makes "parking brake" in the caution text a link to PSK-1.
        xentry = XentryScreens.start(dir, "<XML-OBJECT id='m'><null/><null/><children>"
                + "<INDIA-PRESENTER-TACTIC id='s' highlightableTerms='1'><null/><string>Notes</string><children>"
                + "<PRESENTER-CAUTION-INDIA-ITEM id='c'><null/><string>Release the parking brake</string><null/><boolean>false</boolean></PRESENTER-CAUTION-INDIA-ITEM>"
                + "<PRESENTER-STRING-FIELD-ITEM-DC id='note'><null/><string>Remark</string><null/><boolean>false</boolean><ref>../note-value</ref><null/><int>20</int><boolean>false</boolean></PRESENTER-STRING-FIELD-ITEM-DC>"
                + "</children><boolean>false</boolean>" + String.format(MESSAGE, "term", "parking brake") + "<string>PSK-1</string></INDIA-PRESENTER-TACTIC>"
                + "<STRING-VALUE id='note-value'><null/><null/></STRING-VALUE></children></XML-OBJECT>");
        // Only a showing page holding the field label counts, so earlier or hidden panes are
        // ignored.
        JEditorPane page = await(xentry.getParentWindow(), JEditorPane.class, p -> p.isShowing() && p.getText().contains("Remark"));
        // The page text is the failure message, so a missing link shows what was rendered instead.
        assertTrue(page.getText().contains("<a href=\"callWithSpk://PSK-1\">"), page.getText());
        await(xentry.getParentWindow(), BrowserTextFieldInDia.class, f -> f.isShowing());
        // the same page with an input of a date format: the InDia date picker
        SwingUtilities.invokeAndWait(() -> page.setText("<html><body><form><input dateformat='dd.MM.yyyy'></form></body></html>"));
        // A dateformat attribute on the input is what selects the date picker over the plain InDia
        // text field.
        await(xentry.getParentWindow(), BrowserDatePickerInDia.class, f -> f.isShowing());
        assertEquals(22, SwingDeliveryUI.getRowHeight());   // I1: InDia list rows take the shipped row height
    }
}
