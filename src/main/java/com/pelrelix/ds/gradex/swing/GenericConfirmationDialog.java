package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.swing.SimpleAction;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * Modal-style confirmation dialog whose result stays E_CANCEL unless OK is chosen, so closing the
 * window counts as cancel.
 */
public class GenericConfirmationDialog extends JDialog {

	private static final long serialVersionUID = -3967624591544681098L;

	/**
	 * indicates an "OK" selection
	 */
	public static final int E_OK = 0;

	/**
	 * indicates a "cancel" selection
	 */
	public static final int E_CANCEL = 1;

	/**
	 * indicates OK or cancel selection
	 */
	private int result = GenericConfirmationDialog.E_CANCEL;

	/**
	 * @param parent
	 *            parent frame
	 */
	public GenericConfirmationDialog(Frame parent) {
		super(parent);
	}

	/**
	 * @return return result
	 */
	public int getResult() {
		return result;
	}

	/**
	 * @param result
	 *            result to set
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Action for OK button["OK"]
	 */
	public class OKAction extends SimpleAction {

		private static final long serialVersionUID = 4235221971480330686L;

		public OKAction() {
			super("OK");
		}

		public void actionPerformed(ActionEvent e) {
			// The result is set before hiding so code waiting on the dialog sees it when it
			// returns.
			GenericConfirmationDialog.this.setResult(GenericConfirmationDialog.E_OK);
			GenericConfirmationDialog.this.setVisible(false);
		}
	}

	/**
	 * Action in case cancel was hit
	 */
	public class CancelAction extends SimpleAction {

		private static final long serialVersionUID = -196540313179526903L;

		public CancelAction() {
			super("Cancel");
		}

		public void actionPerformed(ActionEvent e) {
			GenericConfirmationDialog.this.setResult(GenericConfirmationDialog.E_CANCEL);
			GenericConfirmationDialog.this.setVisible(false);
		}
	}
}
