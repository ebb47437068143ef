/*
 * Extends JOptionPane so derived dialogs can be shown and read back the chosen option.
 * createDialog wraps the standard dialog, records -1 as the value when the window is closed with
 * nothing chosen, and passes the dialog to initDialog for customization. showDlg wires any JButton
 * options to set the pane's value, shows the dialog held in diag and returns that value.
 * showDlgIntValue turns that value into an option index.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.Util;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public abstract class BrowserOptionPane extends JOptionPane {
	private static final long serialVersionUID = 3463682372283597424L;

	/**
	 * Not assigned in this class; a derived class must set it before showDlg or hideDlg is called,
	 * or those calls throw NullPointerException.
	 */
	protected JDialog diag;

	protected Object[] options;
	
	public BrowserOptionPane(String message, String title, int messageType) {
		super(null, messageType);
	}

	public BrowserOptionPane(String message, String title, int messageType,
			int optionType) {
		super(null, messageType, optionType);
	}

	public BrowserOptionPane(String message, String title, int messageType,
			int optionType, Icon icon) {
		super(null, messageType, optionType, icon);
	}

	public BrowserOptionPane(String message, String title, int messageType,
			int optionType, Icon icon, final Object[] options) {
		super(null, messageType, optionType, icon, Util.safeClone(options));
		this.options=Util.safeClone(options);
	}

	public BrowserOptionPane(String message, String title, int messageType,
			int optionType, Icon icon, final Object[] options,
			Object initialValue) {
		super(null, messageType, optionType, icon, options, initialValue);
		this.options=Util.safeClone(options);
	}

	public Object showDlg() {
		// Each JButton option gets a listener that stores the button itself as the pane's value,
		// so showDlgIntValue can later find it in options.
		if(options!=null)
		for (final Object option : options) {
			if (option instanceof JButton) {
				ActionListener actionListener = new ActionListener() {
					public void actionPerformed(ActionEvent actionEvent) {
						BrowserOptionPane.this.setValue(option);
					}
				};
				((JButton) option).addActionListener(actionListener);
			}
		}
		// When diag is modal, setVisible blocks until the dialog is hidden, so getValue reads the
		// result afterwards.
		this.diag.setVisible(true);
		return this.getValue();
	}
	
	public Integer showDlgIntValue() {
		
		Object selectedOption=showDlg();
		if(this.options!=null&&selectedOption!=null)
		{						
			// Matches by equals against the options in order and returns the first index. For
			// example, with options {okButton, cancelButton}, clicking cancelButton yields 1. A
			// close that stored -1 matches no option unless one equals -1, so it gives null.
			for(int i=0;i<this.options.length;i++)
			{
				Object option=this.options[i];
				if(option.equals(selectedOption))
					return i;
			}

			return null;
		}else{
			return null;
		}
	}

	public void hideDlg() {
		this.diag.setVisible(false);
	}

	public JDialog createDialog(Component parentComponent, String title)
			throws HeadlessException {
		JDialog theDialog = super.createDialog(parentComponent, title);

		// handle the close button case
		theDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Keeps a value already chosen; only a close with no choice stores -1, which
				// showDlg then returns.
				if (BrowserOptionPane.this.getValue() == null)
					BrowserOptionPane.this.setValue(-1);
				super.windowClosed(e);
			}

		});

		theDialog = this.initDialog(theDialog);

		return theDialog;

	}

	//derived class may add UI customization here
	protected JDialog initDialog(JDialog dialog) {
		return dialog;
	}
}
