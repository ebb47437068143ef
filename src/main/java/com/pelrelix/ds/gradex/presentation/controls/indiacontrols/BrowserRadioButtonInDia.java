/*
 * Radio button that, with any of its constructors, applies the standard delivery font and a hand
 * cursor and turns rollover off. These settings are made in init, which runs after the superclass
 * constructor, so they take precedence over values set during that construction.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserRadioButton;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;

public class BrowserRadioButtonInDia extends BrowserRadioButton {
	public BrowserRadioButtonInDia() {
		super();
		init();
	}

	public BrowserRadioButtonInDia(Action a) {
		super(a);
		init();
	}

	public BrowserRadioButtonInDia(Icon icon, boolean selected) {
		super(icon, selected);
		init();
	}

	public BrowserRadioButtonInDia(Icon icon) {
		super(icon);
		init();
	}

	public BrowserRadioButtonInDia(String text, boolean selected) {
		super(text, selected);
		init();
	}

	public BrowserRadioButtonInDia(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		init();
	}

	public BrowserRadioButtonInDia(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public BrowserRadioButtonInDia(String text) {
		super(text);
		init();
	}

	private void init() {
		setFont(SwingDeliveryUI.getStandardFont());
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		// With rollover off, the button does not change its look when the mouse passes over it.
		setRolloverEnabled(false);
	}
}
