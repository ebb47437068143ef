package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Abstract class for a radio button.
 */
public abstract class BrowserRadioButton extends JRadioButton {
	/**
	 * Abstract only to force subclassing. Every constructor forwards to the matching JRadioButton
	 * constructor.
	 */
	private static final long serialVersionUID = -5491069868785389168L;

	/**
	 * Creates a radio button
	 */
	public BrowserRadioButton() {
		super();
	}

	/**
	 * Creates a radio button with an action
	 */
	public BrowserRadioButton(Action a) {
		super(a);
	}

	/**
	 * Creates a radio button with an image and a flag if the radio button is selected
	 */
	public BrowserRadioButton(Icon icon, boolean selected) {
		super(icon, selected);
	}

	/**
	 * Creates a radio button with an image
	 */
	public BrowserRadioButton(Icon icon) {
		super(icon);
	}

	/**
	 * Creates a radio button with a string and a flag if the radio button is selected
	 */
	public BrowserRadioButton(String text, boolean selected) {
		super(text, selected);
	}

	/**
	 * Creates a radio button with a string, an image and a flag if the radio button is selected
	 */
	public BrowserRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	/**
	 * Creates a radio button with a string and an image
	 */
	public BrowserRadioButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * Creates a radio button with a string
	 */
	public BrowserRadioButton(String text) {
		super(text);
	}
}
