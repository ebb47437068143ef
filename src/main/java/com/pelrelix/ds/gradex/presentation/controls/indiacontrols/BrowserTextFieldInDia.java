/*
 * Text field whose constructors all finish by wrapping the border installed by the superclass in a
 * compound border with 5 pixels of left and right padding. They also apply the input font from
 * SwingDeliveryUIIndia.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.text.Document;

public class BrowserTextFieldInDia extends BrowserTextField {

	public BrowserTextFieldInDia() {
		super();
		init();
	}

	public BrowserTextFieldInDia(Document doc, String text, int columns) {
		super(doc, text, columns);
		init();
	}

	public BrowserTextFieldInDia(int columns) {
		super(columns);
		init();
	}

	public BrowserTextFieldInDia(String text, int columns) {
		super(text, columns);
		init();
	}

	public BrowserTextFieldInDia(String text) {
		super(text);
		init();
	}

	/**
	 * Adds horizontal inner padding to the existing border and applies the
	 * input font.
	 */
	private void init() {
		// The border is read after super has run, so the existing border stays outermost and the
		// empty padding border is placed inside it, between that border and the text.
		Border outerBorder = this.getBorder();
		Border innerBorder = BorderFactory.createEmptyBorder(0,5,0,5);
		this.setBorder(BorderFactory.createCompoundBorder( outerBorder, innerBorder));
		setFont(SwingDeliveryUIIndia.getInputFont());
	}
	
}
