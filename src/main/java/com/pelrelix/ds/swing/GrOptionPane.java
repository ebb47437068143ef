/*
 * Option pane that builds its dialog in the constructor, so callers only show it with showDlg and
 * read back the chosen value. Each constructor passes a null message to JOptionPane and sets the
 * real one in CreateAndResizeDialog. On screens narrower than 800 pixels, the text goes into a
 * wrapping, read-only text area inside a browser scroll pane, and the dialog is made twice as
 * tall. On wider screens, the plain string is the message.
 */
package com.pelrelix.ds.swing;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class GrOptionPane extends JOptionPane {

	private static final long serialVersionUID = 8270005950145347630L;

	
	
	public GrOptionPane(Component parent, String message, String title, int messageType) {
		super(null, messageType);
		CreateAndResizeDialog(parent, message, title);
	}  // public GrOptionPane(...)

	public GrOptionPane(Component parent, String message, String title, 
			int messageType,
			int optionType) { 
		super(null, messageType, optionType);
		CreateAndResizeDialog(parent, message, title);
	}  // public GrOptionPane(...)

	public GrOptionPane(Component parent, String message, String title, 
			int messageType,
			int optionType, 
			Icon icon) { 
		super(null, messageType, optionType, icon);
		CreateAndResizeDialog(parent, message, title);
	}  // public GrOptionPane(...)

	public GrOptionPane(Component parent, String message, String title, 
			int messageType,
			int optionType, 
			Icon icon, 
			Object[] options) {
		super(null, messageType, optionType, icon, options);
		CreateAndResizeDialog(parent, message, title);
	}  // public GrOptionPane(...)

	public GrOptionPane(Component parent, String message, String title, 
			int messageType,
			int optionType, 
			Icon icon, 
			Object[] options, 
			Object initialValue) { 
		super(null, messageType, optionType, icon, options, initialValue);
		CreateAndResizeDialog(parent, message, title);
	}  // public GrOptionPane(...)

	private Component createDisplayArea(String message) {
		JTextArea txtArea = new JTextArea(message);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setEditable(false);
		// Because the area is disabled, setDisabledTextColor below decides the color its text is
		// drawn in.
		txtArea.setEnabled(false);
		txtArea.setBackground(SystemColor.control);
		txtArea.setDisabledTextColor(SystemColor.textText);
		BrowserScrollPane scroll = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(txtArea);
		// Putting the caret at 0 makes the scroll pane start at the top of the text.
		txtArea.setCaretPosition(0);
		return scroll;
	}
	
	private void CreateAndResizeDialog(Component parent, String message,
			String title) {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		if(dimension.width < 800)
		{
			setMessage(createDisplayArea(message));
			diag = createDialog(parent, title);
			SwingUtils.centerChild(diag, parent);
			diag.pack();
			
			Dimension size = diag.getSize();
			// Only the packed height is doubled; for example, 300 by 150 becomes 300 by 300,
			// giving wrapped lines more room.
			size = new Dimension(size.width, size.height*2);
			
			diag.setSize(size);
		}
		else
		{
			setMessage(message);
			diag = createDialog(parent,title);
		}
	}
	
	/**
	 * createDialog returns a modal dialog, so setVisible blocks until it closes, and getValue then
	 * gives the option the user chose.
	 */
	public Object showDlg() {
		diag.setVisible(true);
		return getValue();
	}

	public void hideDlg() {
		diag.setVisible(false);
	}

	private JDialog diag;
}
