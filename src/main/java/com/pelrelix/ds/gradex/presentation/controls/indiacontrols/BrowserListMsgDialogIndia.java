/*
 * Shows a message dialog with wrapped message text, a scrollable list of items and an optional
 * hint, plus buttons chosen by the JOptionPane option type. The constructors pass everything to
 * the superclass. createAndResizeDialog builds the content and creates the dialog in the inherited
 * diag field. It gets each button from the browser factory and wires it to a listener that records
 * a JOptionPane result via setValue and then calls hideDlg. A window listener moves focus to the
 * default button whenever the dialog is activated.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserList;
import com.pelrelix.ds.gradex.presentation.controls.BrowserListMsgDialog;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.swing.SwingUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicBorders;

public class BrowserListMsgDialogIndia
	extends BrowserListMsgDialog
{
	/**
	 * First argument to Res.get for the button labels; the second argument picks the label: 1 yes,
	 * 2 no, 3 cancel, 4 ok.
	 */
	private static final int CLSID = 3456;

	public BrowserListMsgDialogIndia(
			Component parent,
			String message,
			String title,
			int messageType,
			Object[] listData)
	{
		super(parent, message, title, messageType, listData);
	}

	public BrowserListMsgDialogIndia(
			Component parent,
			String message,
			String title,
			int messageType,
			Object[] listData,
			String hint)
	{
		super(parent, message, title, messageType, listData, hint);
	}

	public BrowserListMsgDialogIndia(
			Component parent,
			String message,
			String title,
			int messageType,
			Object[] listData,
			String hint,
			int optionType)
	{
		super(parent, message, title, messageType, listData, hint, optionType);
	}

	public BrowserListMsgDialogIndia(
			Component parent,
			String message,
			String title,
			int messageType,
			Object[] listData,
			String hint,
			int optionType,
			Icon icon)
	{
		super(parent, message, title, messageType, listData, hint, optionType, icon);
	}

	/**
	 * optionType picks both the button set and the default button kept in selection, which later
	 * feeds setInitialValue and the focus listener. Any optionType other than the three matched
	 * ones, including JOptionPane.DEFAULT_OPTION, falls to a single OK button.
	 */
	protected void createAndResizeDialog(
			Component parent,
			String message,
			String title,
			Object[] listData,
			String hint,
			int optionType)
	{
		Object[] buttons = null;
		Component selection = null;
		boolean isDefault = false;

		if (optionType == JOptionPane.YES_NO_OPTION)
		{
			BrowserButton yesButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 1)), "dialog.button.yes");
			BrowserButton noButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 2)), "dialog.button.no");

			buttons = new BrowserButton[2];
			buttons[0] = yesButton;
			addListenerToYesButton((BrowserButton)buttons[0]);
			buttons[1] = noButton;
			addListenerToNoButton((BrowserButton)buttons[1]);
			// Yes is the default for a yes/no question, while the two branches below default to
			// Cancel.
			selection = yesButton;
		}
		else if (optionType == JOptionPane.YES_NO_CANCEL_OPTION)
		{
			BrowserButton yesButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 1)), "dialog.button.yes");
			BrowserButton noButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 2)), "dialog.button.no");

			BrowserButton cancelButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 3)), "dialog.button.cancel");

			buttons = new BrowserButton[3];
			buttons[0] = yesButton;
			addListenerToYesButton((BrowserButton)buttons[0]);
			buttons[1] = noButton;
			addListenerToNoButton((BrowserButton)buttons[1]);
			buttons[2] = cancelButton;
			addListenerToCancelButton((BrowserButton)buttons[2]);
			selection = cancelButton;
		}
		else if (optionType == JOptionPane.OK_CANCEL_OPTION)
		{
			BrowserButton okButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 4)), "dialog.button.ok");
			BrowserButton cancelButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 3)), "dialog.button.cancel");

			buttons = new BrowserButton[2];
			buttons[0] = okButton;
			addListenerToOKButton((BrowserButton)buttons[0]);
			buttons[1] = cancelButton;
			addListenerToCancelButton((BrowserButton)buttons[1]);
			selection = cancelButton;
		}
		else
		{
			// selection stays null here, so setInitialValue gets null and the window listener
			// requests no focus.
			BrowserButton okButton = getCustomizedInDiaButton(
				AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 4)), "dialog.button.ok");

			buttons = new BrowserButton[1];
			buttons[0] = okButton;
			addListenerToOKButton((BrowserButton)buttons[0]);
		}

		JTextArea txtArea = AbstractBrowserFactoryProvider.getFactory().createBrowserTextArea(message);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		// Disabling the area keeps it out of focus and editing; the disabled text color is then
		// set to the normal text color so the message does not draw grey.
		txtArea.setEditable(false);
		txtArea.setEnabled(false);
		txtArea.setBackground(SystemColor.control);
		txtArea.setDisabledTextColor(SystemColor.textText);
		// The 20-pixel bottom margin separates the message from the list below.
		txtArea.setMargin(new Insets(0, 0, 20, 0));

		BrowserList listArea = AbstractBrowserFactoryProvider.getFactory().createBrowserList(listData);
		BrowserScrollPane scroll2 = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(listArea);
		scroll2.setBorder(BasicBorders.getTextFieldBorder());
		// Entries wider than the pane get no horizontal scrollbar.
		scroll2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Stays null when no hint is given, and that null still fills the third slot of the
		// message array.
		JTextArea txtArea2 = null;
		if (hint != null)
		{
			txtArea2 = AbstractBrowserFactoryProvider.getFactory().createBrowserTextArea(hint);
			txtArea2.setLineWrap(true);
			txtArea2.setWrapStyleWord(true);
			txtArea2.setEditable(false);
			txtArea2.setEnabled(false);
			txtArea2.setBackground(SystemColor.control);
			txtArea2.setDisabledTextColor(SystemColor.textText);
			txtArea2.setMargin(new Insets(20, 0, 20, 0));
		}

		setOptions(buttons);
		setInitialValue(selection);
		setMessage(new Object[]{txtArea, scroll2, txtArea2});

		diag = createDialog(parent, title);

		// The size is fixed at 900 by 415 pixels whatever the content; resizable is on only around
		// setSize and off afterwards, so the user cannot resize the dialog.
		Dimension size = new Dimension(900, 415);
		diag.setResizable(true);
		diag.setSize(size);
		diag.setResizable(false);

		diag.addWindowListener(new DialogWindowListener(selection));
		SwingUtils.centerChild(this.diag, parent);
	}

	/**
	 * Only BrowserButtonInDia instances are restyled, getting the DIALOG style and the icon looked
	 * up by ikonKey, and the result of that chain replaces the factory button; any other button is
	 * returned as created.
	 */
	private BrowserButton getCustomizedInDiaButton(BrowserButton button, String ikonKey)
	{
		if (button instanceof BrowserButtonInDia)
		{
			return ((BrowserButtonInDia)button)
					.getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
				.setIconByKey(ikonKey);
		}

		return button;
	}

	/**
	 * Requests focus on its target each time the dialog window becomes active, not just the first
	 * time; a null target, as in the OK-only case, makes activation do nothing.
	 */
	private static class DialogWindowListener
		extends WindowAdapter
	{
		private Component focusTo;

		public DialogWindowListener(Component focusTo)
		{
			this.focusTo = focusTo;
		}

		public void windowActivated(WindowEvent we)
		{
			if (this.focusTo != null)
			{
				this.focusTo.requestFocus();
			}
		}
	}

	private void addListenerToNoButton(BrowserButton button)
	{
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				BrowserListMsgDialogIndia.this.setValue(new Integer(JOptionPane.NO_OPTION));
				BrowserListMsgDialogIndia.this.hideDlg();
			}
		});
	}

	protected void addListenerToYesButton(BrowserButton button)
	{
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				BrowserListMsgDialogIndia.this.setValue(new Integer(JOptionPane.YES_OPTION));
				BrowserListMsgDialogIndia.this.hideDlg();
			}
		});
	}

	private void addListenerToCancelButton(BrowserButton button)
	{
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				BrowserListMsgDialogIndia.this.setValue(new Integer(JOptionPane.CANCEL_OPTION));
				BrowserListMsgDialogIndia.this.hideDlg();
			}
		});
	}

	private void addListenerToOKButton(BrowserButton button)
	{
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK records YES_OPTION, which in JOptionPane has the same value, 0, as OK_OPTION.
				BrowserListMsgDialogIndia.this.setValue(new Integer(JOptionPane.YES_OPTION));
				BrowserListMsgDialogIndia.this.hideDlg();
			}
		});
	}
}
