package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.EditPaneBrowser;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Dialog;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A window over the given component that shows the TIS page at the address.
 */
public class TisPopupWindow extends JDialog {

	private static final long serialVersionUID = 1L;

	public TisPopupWindow(Component owner, String url) {
		// Modeless, so the window underneath stays usable. The owner is the window that contains
		// the given component.
		super(SwingUtilities.getWindowAncestor(owner), Dialog.ModalityType.MODELESS);
		EditPaneBrowser browser = AbstractBrowserFactoryProvider.getFactory().createEditPaneBrowser();
		try {
			// A malformed address is also an IOException, so it is logged and the window still
			// opens, with an empty browser.
			browser.setPage(new URL(url));
		} catch (IOException e) {
			ApplicationLogger.getLogger(TisPopupWindow.class).error("GRADEX.TISPOPUP.0001", "Cannot show " + url, e);
		}
		getContentPane().add(new JScrollPane(browser));
		// Fixed size of 800 by 600 pixels, centred on the given component.
		setSize(800, 600);
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The constructor shows the window itself. Closing it disposes it.
		setVisible(true);
	}
}
