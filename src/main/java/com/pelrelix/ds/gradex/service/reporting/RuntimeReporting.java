package com.pelrelix.ds.gradex.service.reporting;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Window;
import java.util.Deque;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A default implementation of channel Reporting. Handing
 * messages by going to a GUI message box.
 * 
 */
public class RuntimeReporting extends AbstractService implements Reporting {
	/**
	 * Creates a new instance of RuntimeReporting.
	 */
	public RuntimeReporting(Window window) {
		this.window = window;
	}

	/**
	 * Reports a status message to the log.
	 * 
	 * @param status
	 *            Message for status.
	 */
	public void reportStatus(String status) {
		// Status goes only to the application log; no dialog is shown.
		ApplicationLogger.getLogger(getClass()).info("GRADEX.SWGDLYBASE.0119",(Object)status);
	}

	/**
	 * Throws a dialog box to notify the user of an error condition and some
	 * explanatory information, then return.
	 * 
	 * @param title
	 *            Problem or situation title.
	 * @param msg
	 *            Explanatory message.
	 */
	public void showError(String title, String msg) {
		showMessage(title, msg, MessageType.ERROR);
	}

	/**
	 * Displays a message box to notify the user, then return.
	 * 
	 * @param title
	 *            Message title.
	 * @param msg
	 *            Message.
	 * @param messageType
	 *            Message type.
	 */
	public void showMessage(String title, String msg, MessageType messageType) {
		int swingMessageType = getMessageType(messageType);
		// The pane is built on the calling thread; only showing it is moved to the event dispatch
		// thread.
		final BrowserOptionPane optionPane = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(getPopupParent(), msg, title, swingMessageType);
		if (!SwingUtilities.isEventDispatchThread()) {
			// Swing dialogs must be shown on the event dispatch thread, so calls from other
			// threads are queued there.
			SwingUtilities.invokeLater(() -> showDlg(optionPane));
		} else {
			showDlg(optionPane);
		}

	}
	
	protected void showDlg(BrowserOptionPane optionPane) {
		// Tracked while shown so closeAll can hide it. It is removed once showDlg returns, which
		// for a modal pane is after the user closes it.
		dialogues.push(optionPane);
		optionPane.showDlg();
		dialogues.remove(optionPane);
	}

	/**
	 * A <code>JOptionPane</code> equivalent of the internal message type.
	 * 
	 * @param messageType
	 *            The message type.
	 * @return JOptionPane equivalent of the internal message type.
	 */
	private int getMessageType(MessageType messageType) {
		int optionPaneMessageType;
		switch (messageType) {
		case WARNING:
			optionPaneMessageType = JOptionPane.WARNING_MESSAGE;
			break;

		case ERROR:
			optionPaneMessageType = JOptionPane.ERROR_MESSAGE;
			break;

		// Any other message type is shown as an information message.
		default:
			// Assume information.
			optionPaneMessageType = JOptionPane.INFORMATION_MESSAGE;
			break;
		}

		return optionPaneMessageType;
	}

	/**
	 * Gets the reporting component.
	 * 
	 * @return The reporting component.
	 */
	@Override
	public Component getPopupParent() {
		return window;
	}

	/**
	 * Displays a message box to notify the user of an error condition caused by
	 * an exception, then return.
	 * 
	 * @param title
	 *            Problem or situation title.
	 * @param e
	 *            Exception caused the problem.
	 */
	@Override
	public void showError(String title, Throwable e) {
		ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0120","RuntimeReporting> ",e);
		// The exception is logged with its stack trace, but the dialog shows only its toString
		// text.
		showError(title, e.toString());
	}

	/**
	 * Overrides super.dispose().
	 */
	@Override
	protected void dispose() {
		// Avoid memory leak.
		window = null;
		super.dispose();
	}

	/**
	 * The parent window for this reporting service.
	 */
	private Window window;
	
	/**
	 * Hides every open pane tracked by any instance, because the deque is static.
	 */
	public void closeAll() {
		for(BrowserOptionPane dlg : dialogues) {
			dlg.hideDlg();
		}
		dialogues.clear();
	}
	
	/**
	 * Shared by all instances and used without locking; only event dispatch thread access keeps it
	 * consistent.
	 */
	private static Deque<BrowserOptionPane> dialogues = new LinkedList<>();
	
}
