package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserListMsgDialog;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * I2: the option, list and progress dialogs answer what the user picks. The dialogs need a screen
 * (run under Xvfb); the refusal of an invalid option type does not.
 */
@Tag("display")
class BrowserDialogsInDiaTest {

	@BeforeAll
	static void installFactory() {
		// The InDia factory is installed once; every test creates its controls through it.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
	}

	@Test
	void invalidOptionsAreRefused() {
		// 99 is no option type of JOptionPane and must be refused.
		assertThrows(RuntimeException.class, () -> AbstractBrowserFactoryProvider.getFactory()
				.createBrowserOptionPane(null, "Weiter?", "Frage", JOptionPane.QUESTION_MESSAGE, 99));
		// text options must all be texts
		assertThrows(ClassCastException.class, () -> new BrowserOptionPaneInDia(null, "Welches?", "Frage",
				JOptionPane.QUESTION_MESSAGE, 0, null, new Object[] { "Links", 2 }));
	}

	@Test
	void optionAndListDialogsAnswerTheButtonPicked() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		BrowserOptionPane yesNo = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(null,
				"Weiter?", "Frage", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		// The clicker starts before showOnEdt because the modal dialog blocks until answered; on
		// yes/no, index 1 is No.
		clickWhenShown(yesNo, 1);
		assertEquals(JOptionPane.NO_OPTION, showOnEdt(yesNo));

		BrowserOptionPane custom = new BrowserOptionPaneInDia(null, "Welches?", "Frage",
				JOptionPane.QUESTION_MESSAGE, 0, null, new Object[] { "Links", "Rechts" }, "Rechts");
		clickWhenShown(custom, 1);
		assertEquals("Rechts", showOnEdt(custom));

		BrowserListMsgDialog list = AbstractBrowserFactoryProvider.getFactory().createBrowserListMsgDialog(null,
				"Folgende Steuergeraete antworten nicht", "Liste", JOptionPane.WARNING_MESSAGE,
				new Object[] { "ME", "ESP" }, "Hinweis", JOptionPane.YES_NO_CANCEL_OPTION);
		// On yes/no/cancel, index 2 is Cancel.
		clickWhenShown(list, 2);
		assertEquals(JOptionPane.CANCEL_OPTION, showOnEdt(list));
	}

	@Test
	void progressDialogRunsTheActionOfItsButton() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		AtomicInteger pressed = new AtomicInteger();
		BrowserProgressDialog progress = AbstractBrowserFactoryProvider.getFactory()
				.createBrowserProgressDialog((Frame) null, "Bitte warten", false);
		AbstractAction cancel = new AbstractAction("Abbrechen") {
			public void actionPerformed(ActionEvent e) {
				pressed.incrementAndGet();
			}
		};
		// Set up on the event thread, with value 4 of a maximum of 10.
		SwingUtilities.invokeAndWait(() -> {
			progress.setMaximum(10);
			progress.setValue(4);
			progress.addAction(cancel);
			progress.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> findButton(progress, cancel).doClick());
		// Pressing the button leaves the value unchanged and runs its action exactly once.
		assertEquals(4, progress.getValue());
		assertEquals(1, pressed.get());
		SwingUtilities.invokeAndWait(progress::dispose);
	}

	private static JButton findButton(java.awt.Container c, javax.swing.Action action) {
		for (java.awt.Component child : c.getComponents()) {
			// The button is matched by the identity of its Action.
			if (child instanceof JButton && ((JButton) child).getAction() == action) {
				return (JButton) child;
			}
			if (child instanceof java.awt.Container) {
				JButton b = findButton((java.awt.Container) child, action);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Shows the modal dialog from the event thread, as the program does, and returns its answer. */
	private static Object showOnEdt(BrowserOptionPane pane) throws Exception {
		Object[] answer = new Object[1];
		// Blocks until the dialog closes; the one-element array carries the answer out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> answer[0] = pane.showDlg());
		return answer[0];
	}

	/** Clicks option number index of the pane as soon as its dialog is on screen. */
	private static void clickWhenShown(BrowserOptionPane pane, int index) {
		Thread t = new Thread(() -> {
			try {
				Window w;
				// Polls every 20 ms, with no limit, until the pane is in a showing window.
				while ((w = SwingUtilities.getWindowAncestor(pane)) == null || !w.isShowing()) {
					Thread.sleep(20);
				}
				// The click runs on the event thread; in these panes the options are buttons.
				SwingUtilities.invokeLater(() -> ((JButton) pane.getOptions()[index]).doClick());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// As a daemon, a clicker still waiting does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}
}
