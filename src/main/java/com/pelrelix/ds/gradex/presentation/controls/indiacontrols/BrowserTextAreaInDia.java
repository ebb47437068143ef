/*
 * Text area that applies the standard delivery font after whichever superclass constructor is
 * used, so every constructor variant renders text in the same font.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTextArea;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.text.Document;

public class BrowserTextAreaInDia extends BrowserTextArea {

	public BrowserTextAreaInDia() {
		super();
		init();
	}

	public BrowserTextAreaInDia(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
		init();
	}

	public BrowserTextAreaInDia(Document doc) {
		super(doc);
		init();
	}

	public BrowserTextAreaInDia(int rows, int columns) {
		super(rows, columns);
		init();
	}

	public BrowserTextAreaInDia(String text, int rows, int columns) {
		super(text, rows, columns);
		init();
	}

	public BrowserTextAreaInDia(String text) {
		super(text);
		init();
	}

	private void init() {
		// Set after super, so this font replaces any font installed during the superclass
		// construction.
		setFont(SwingDeliveryUI.getStandardFont());
	}
	

}
