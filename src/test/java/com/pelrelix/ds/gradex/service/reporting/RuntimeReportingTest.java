package com.pelrelix.ds.gradex.service.reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Reporting as the main window adds it to the session: errors and messages are shown in a message box over
 * the window (from any thread), and closeAll closes the boxes still open.
 */
@Tag("display")
class RuntimeReportingTest {

	/**
	 * Boxes may appear from another thread. This polls every 100 ms, 100 times (about 10 s), and
	 * returns null if no showing dialog has the title.
	 */
	private static JDialog waitForDialog(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Searches text components and labels at any depth for a substring of their text.
	 */
	private static boolean shows(Container c, String text) {
		for (Component child : c.getComponents()) {
			String t = child instanceof JTextComponent ? ((JTextComponent) child).getText()
					: child instanceof JLabel ? ((JLabel) child).getText() : null;
			// && binds tighter than ||. Either this child's own text contains the string, or one
			// of its descendants does.
			if (t != null && t.contains(text) || child instanceof Container && shows((Container) child, text)) {
				return true;
			}
		}
		return false;
	}

	private static BrowserOptionPane pane(JDialog dialog) {
		// The option pane is expected as the first child of the dialog's content pane.
		return (BrowserOptionPane) ((Container) dialog.getContentPane()).getComponent(0);
	}

	@Test
	void errorAndWarningBoxesOverTheWindow() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// With this factory, the message boxes are dialogs holding a BrowserOptionPane.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
		JFrame frame = new JFrame("main");
		Session session = new Session();
		session.addService(new RuntimeReporting(frame));
		Reporting reporting = session.getService(Reporting.class);
		// The frame passed to the constructor is the parent of every box.
		assertSame(frame, reporting.getPopupParent());

		reporting.showError("Read faults", new IllegalStateException("no answer from the ECU"));
		JDialog error = waitForDialog("Read faults");
		assertNotNull(error);
		assertSame(frame, error.getOwner());
		// The box shows the exception's toString: class name, colon, then message.
		assertTrue(shows(error, "java.lang.IllegalStateException: no answer from the ECU"));

		reporting.showMessage("Ignition", "Switch the ignition on", Reporting.MessageType.WARNING);
		JDialog warning = waitForDialog("Ignition");
		assertNotNull(warning);
		assertTrue(shows(warning, "Switch the ignition on"));
		// MessageType.WARNING is shown as JOptionPane.WARNING_MESSAGE.
		assertEquals(JOptionPane.WARNING_MESSAGE, pane(warning).getMessageType());

		// closeAll runs on the event thread and must close both boxes still open.
		SwingUtilities.invokeAndWait(((RuntimeReporting) reporting)::closeAll);
		assertFalse(error.isShowing());
		assertFalse(warning.isShowing());
		frame.dispose();
	}
}
