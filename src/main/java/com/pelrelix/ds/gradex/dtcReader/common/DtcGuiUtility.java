/*
 * Holds the DTC tool's shared GUI resources and helpers as static members only. Images load once
 * when the class initialises and are wrapped in public ImageIcon constants that views reuse, such
 * as CCIItem with ICON_POSTIT. createConstraints builds grid-bag layout constraints, and
 * getDtcClearFailedPopup builds a localized warning dialog that lists the ECUs whose DTC clearing
 * failed.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * @Description: A GUI helper class for the DTC tool.
 */
public final class DtcGuiUtility {
	/**
	 * Class id passed with the RES_ ids below to Res.get, which picks the dialog's title, message
	 * and hint strings.
	 */
	private final static int CLSID = 0xB7C;

	private final static int RES_CLEARING_DTCS_FAILED_TITLE = 10;
	private final static int RES_CLEARING_DTCS_FAILED_MSG = 11;
	private final static int RES_CLEARING_DTCS_FAILED_HINT = 12;

	/**
	 * The images that are used for the icons.
	 */
	private static final Image IMAGE_MINUS = IconUtilities.loadIcon(DtcGuiUtility.class, "MinusIcon.gif");
	private static final Image IMAGE_PLUS = IconUtilities.loadIcon(DtcGuiUtility.class, "PlusIcon.gif");
	private static final Image IMAGE_INVISIBLE = IconUtilities.loadIcon(DtcGuiUtility.class, "InvisibleIcon.gif");
	private static final Image IMAGE_WARNING = IconUtilities.loadIcon(DtcGuiUtility.class, "Warning.gif");
	private static final Image IMAGE_TICK = IconUtilities.loadIcon(DtcGuiUtility.class, "Tick.gif");
	private static final Image IMAGE_POSTIT = IconUtilities.loadIcon(DtcGuiUtility.class, "PostIt.gif");

	/**
	 * The icons built from the images above.
	 */
	public static final ImageIcon ICON_MINUS = new ImageIcon(IMAGE_MINUS);
	/**
	 * Each icon is a single shared instance, so every component showing it uses the same object.
	 */
	public static final ImageIcon ICON_PLUS = new ImageIcon(IMAGE_PLUS);
	public static final ImageIcon ICON_INVISIBLE = new ImageIcon(IMAGE_INVISIBLE);
	public static final ImageIcon ICON_WARNING = new ImageIcon(IMAGE_WARNING);
	public static final ImageIcon ICON_TICK = new ImageIcon(IMAGE_TICK);
	public static final ImageIcon ICON_POSTIT = new ImageIcon(IMAGE_POSTIT);

	/**
	 * The private constructor stops instances being made; only the static members are meant to be
	 * used.
	 */
	private DtcGuiUtility() {
	}

	/**
	 * Any negative argument leaves that field at its GridBagConstraints default. For example,
	 * createConstraints(0, 2, 1.0, -1, -1) sets gridx 0, gridy 2 and weightx 1.0, while weighty
	 * stays 0 and gridwidth stays 1.
	 */
	public static GridBagConstraints createConstraints(int gx, int gy, double wx, double wy, int gw) {
		GridBagConstraints gbc = new GridBagConstraints();
		if (gx >= 0) {
			gbc.gridx = gx;
		}
		if (gy >= 0) {
			gbc.gridy = gy;
		}
		if (wx >= 0) {
			gbc.weightx = wx;
		}
		if (wy >= 0) {
			gbc.weighty = wy;
		}
		if (gw >= 0) {
			gbc.gridwidth = gw;
		}
		// Fill and anchor are set on every call, whatever the arguments.
		gbc.fill = GridBagConstraints.BOTH;

		gbc.anchor = GridBagConstraints.NORTHWEST;
		return gbc;
	}

	public static BrowserOptionPane getDtcClearFailedPopup(Component topComponent, Object[] failedEcus) {
		// The dialog's parent is the root pane of topComponent, and failedEcus are shown as its
		// list entries.
		return AbstractBrowserFactoryProvider.getFactory().createBrowserListMsgDialog(SwingUtilities.getRootPane(topComponent), Res.get(CLSID, RES_CLEARING_DTCS_FAILED_MSG),
		        Res.get(CLSID, RES_CLEARING_DTCS_FAILED_TITLE), JOptionPane.WARNING_MESSAGE, failedEcus, Res.get(CLSID, RES_CLEARING_DTCS_FAILED_HINT));
	}
}
