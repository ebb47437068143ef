package com.pelrelix.ds.gradex.customercomplaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pelrelix.ds.gradex.authoring.SwingComponentPresenter;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.customercomplaint.service.XDComplaint;
import com.pelrelix.ds.gradex.statusbar.StatusBar;

/** M5 status-bar item: found by naming, it shows the complaint service's state and a click asks to navigate. */
class CustomerComplaintStatusBarTest {

    /**
     * The property is global to the JVM. It is cleared so later tests do not read this temporary
     * directory.
     */
    @AfterEach
    void forget() {
        System.clearProperty("gradex.configuration.dir");
    }

    @Test
    void showsTheServiceStateAndAClickNavigates(@TempDir Path dir) throws Exception {
        Files.copy(Path.of("config/SessionServices.properties"), dir.resolve("SessionServices.properties"));
        // This is set before the session is built, so the session reads its services from the
        // copied file.
        System.setProperty("gradex.configuration.dir", dir.toString());
        Session session = new Session();
        CustomerComplaintStatusBar bar = new CustomerComplaintStatusBar();
        bar.setSession(session);
        List<Object> navigations = new ArrayList<>();
        bar.addPropertyChangeListener(StatusBar.PROPERTY_NAVIGATE_TO, e -> navigations.add(e.getNewValue()));

        CustomerComplaintStatusBarSwingComponentPresenter presenter = assertInstanceOf(
                CustomerComplaintStatusBarSwingComponentPresenter.class, session.createCustomizer(bar, SwingComponentPresenter.class));
        presenter.setObject(bar);
        JComponent content = presenter.getContent(null);
        assertEquals("6718.1", label(content).getText());   // no complaint (the text's id: no text table here)

        session.getService(CustomerComplaintService.class).addCustomerComplaint(new XDComplaint("110").setSymptomName("Engine noise"));
        // Waits for the label update that adding the complaint queued on the event thread.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("6718.3", label(content).getText());   // available

        // A single click at (5, 5) on the content must fire one navigate event whose new value is
        // the bar itself.
        content.dispatchEvent(new MouseEvent(content, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        assertEquals(List.of(bar), navigations);
        presenter.dispose();
    }

    /**
     * Returns the first BrowserLabelInDia in depth-first order, or null if none is found.
     */
    private static JLabel label(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof BrowserLabelInDia) {
                return (JLabel) child;
            }
            if (child instanceof Container && label((Container) child) != null) {
                return label((Container) child);
            }
        }
        return null;
    }
}
