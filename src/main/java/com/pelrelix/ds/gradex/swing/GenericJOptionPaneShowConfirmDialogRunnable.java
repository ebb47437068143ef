package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.DialogFactory;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Shows a confirm dialog through the DialogFactory when run; the answer can
 * be fetched with getResult.
 */
public class GenericJOptionPaneShowConfirmDialogRunnable implements Runnable {

	private int result;

	private final Component parent;

	private final Object message;

	private final String title;

	private final int optionType;

	private final int messageType;

	private final Icon icon;

	/**
	 * Volatile so the polling thread sees the flag the dialog thread sets.
	 */
	private volatile boolean finished = false;

	/**
	 * parameters into call to DialogFactory.showConfirmDialog
	 * 
	 * @param parentComponent
	 *            dialog parameter
	 * @param message
	 *            dialog parameter
	 * @param title
	 *            dialog parameter
	 * @param optionType
	 *            dialog parameter
	 * @param messageType
	 *            dialog parameter
	 * @param icon
	 *            dialog parameter
	 */
	public GenericJOptionPaneShowConfirmDialogRunnable(Component parentComponent, Object message, String title, int optionType,
			int messageType, Icon icon) {
		super();
		this.parent = parentComponent;
		this.message = message;
		this.title = title;
		this.optionType = optionType;
		this.messageType = messageType;
		this.icon = icon;
	}

	/*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
	public void run() {
		// Reset first so a rerun makes getResult wait for the new answer.
		finished = false;
		result = DialogFactory.getFactory().showConfirmDialog(parent, message, title, optionType, messageType, icon);
		finished = true;
	}

	/**
	 * Wait if necessary for the dialog to be closed and then return its
	 * return value.
	 * 
	 * @return showConfirmDialog return code. Does not check on all possible values
	 */
	public int getResult() {
		// Polls every 100 ms; calling this on the thread that runs the dialog before it ends would
		// block forever, and an interrupt is logged and the wait goes on.
		while (!finished) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
                ApplicationLogger.getLogger(getClass()).warn("GRADEX.SWGDLYBASE.0125", e.getMessage(), e);
            }
		}
		return result;
	}

}
