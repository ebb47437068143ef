package com.pelrelix.ds.beans;

import javax.swing.JLabel;

/**
 * The label naming a property in the sheet; a long name is cut to the given length and shown in full
 * as its tool tip.
 */
public class PropertyNameLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public PropertyNameLabel(String name, int maxLength) {
		// With maxLength 5, "description" shows as "descr...". A name no longer than maxLength
		// shows unchanged and gets no tool tip.
		super(name != null && name.length() > maxLength ? name.substring(0, maxLength) + "..." : name);
		if (name != null && name.length() > maxLength) {
			super.setToolTipText(name);
		}
	}
}
