/*
 * Builds a fixed-size, non-resizable progress dialog with a message area and info icon on top, a
 * progress bar in the middle and a row of action buttons at the bottom. Every constructor passes
 * its arguments to the superclass and then runs init, which creates the bar, text area, icon label
 * and buttons through the shared factory. After construction, each public method forwards to one
 * of these parts: the bar, the text area or the bottom button row.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressBar;
import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextArea;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class BrowserProgressDialogInDia extends BrowserProgressDialog
		implements Disposable {
	private static final long serialVersionUID = -3774715172452437745L;
	private BrowserProgressBar bar;
	/**
	 * Created by its field initializer rather than in init and kept as a field, because addAction
	 * and removeAction add and remove buttons on it after construction.
	 */
	private Panel pSouth = new Panel();

	private BrowserTextArea txtArea;
	/**
	 * Maps each added Action to the button created for it, so removeAction can find that exact
	 * button again.
	 */
	private Hashtable actions;

	private AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

	public BrowserProgressDialogInDia(Dialog owner, boolean modal) {
		super(owner, modal);
		init();
	}

	public BrowserProgressDialogInDia(Dialog owner, String title) {
		super(owner, title);
		init();
	}

	public BrowserProgressDialogInDia(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	public BrowserProgressDialogInDia(Frame owner, boolean modal) {
		super(owner, modal);
		init();
	}

	public BrowserProgressDialogInDia(Frame owner, String title) {
		super(owner, title);
		init();
	}

	public BrowserProgressDialogInDia(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	private void init() {
		// getPreferredSize is overridden below to return 400×250, so the dialog opens at that
		// size, and setResizable(false) keeps it there.
		setSize(getPreferredSize());
		setResizable(false);

		// Centring uses the 400×250 size already set, so it works before any content has been
		// added.
		setLocationRelativeTo(this.getOwner());

		Panel pNorth = new Panel();
		Panel pCenter = new Panel();

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		// "First" and "Last" are BorderLayout's page-start and page-end constraints, so the
		// message sits above the bar and the buttons sit below it.
		contentPane.add("First", pNorth);
		contentPane.add("Center", pCenter);
		contentPane.add("Last", pSouth);
		contentPane.setBackground(SwingDeliveryUI.getPanelBackground());

		// Centre panel
		bar = factory.createBrowserProgressBar(0, 10);

		// North panel
		txtArea = factory.createBrowserTextArea();

		// FlowLayout in pNorth sizes the scroll pane by its preferred size of 320×60, so longer
		// messages scroll inside it instead of enlarging the dialog.
		final JScrollPane scrollPane = new JScrollPane(this.txtArea);
		scrollPane.setMinimumSize(new Dimension(320, 30));
		scrollPane.setMaximumSize(new Dimension(320, 70));
		scrollPane.setPreferredSize(new Dimension(320, 60));
		scrollPane.setBorder(null);

		this.txtArea.setCaretPosition(0);
		// The message is read-only, wraps at word boundaries and uses the panel background, so it
		// looks like a label rather than an input field.
		this.txtArea.setEditable(false);
		this.txtArea.setBackground(SwingDeliveryUI.getPanelBackground());
		this.txtArea.setLineWrap(true);
		this.txtArea.setWrapStyleWord(true);

		BrowserLabel infoIcon = factory
				.createBrowserLabel(new ImageIcon(BrowserProgressDialogInDia.class
						.getResource("small_info_neu.gif")));

		pNorth.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 15));
		pNorth.add(infoIcon);
		pNorth.add(scrollPane);

		pCenter.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		pCenter.add(bar, 0);

		pSouth.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 10));

		actions = new Hashtable(2);

	}

	public Dimension getPreferredSize() {
		return new Dimension(400, 250);
	}

	public void setValue(int value) {
		bar.setValue(value);
	}

	public int getValue() {
		return bar.getValue();
	}

	public void setMaximum(int max) {
		// Setting a maximum also switches the bar to determinate mode; setMinimum and setValue
		// leave that mode unchanged.
		bar.setMaximum(max);
		bar.setIndeterminate(false);
	}

	public void setIndeterminate(boolean indeterminate) {
		bar.setIndeterminate(indeterminate);
	}

	public void setMinimum(int min) {
		bar.setMinimum(min);
	}

	public void setText(String text) {
		txtArea.setText(text);
	}

	public void addAction(Action action) {
		BrowserButton b = factory.createBrowserButton(action);
		actions.put(action, b);
		pSouth.add(b);
	}

	public void removeAction(Action action) {
		BrowserButton b = (BrowserButton) actions.get(action);
		// An action that was never added, or was already removed, finds no button and is ignored.
		if (b != null) {
			pSouth.remove(b);
			actions.remove(action);
			// Without validate and repaint, the panel would keep its old layout and still show a
			// gap where the removed button was.
			pSouth.validate();
			pSouth.repaint();
		}
	}
}
