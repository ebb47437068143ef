package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;

import javax.swing.text.Document;

/**
 * Text field for the standard look; every constructor only passes its arguments to the superclass,
 * including document, text and columns.
 */
public class BrowserTextFieldStandard extends BrowserTextField {

	private static final long serialVersionUID = 6885363506621266792L;

	/**
     * Constructor
     */
    public BrowserTextFieldStandard() {
        super();
    }

    /**
     * Constructor
     * 
     * @param doc - the document
     * @param text - the text
     * @param columns - the optional columns
     */
    public BrowserTextFieldStandard(final Document doc, final String text, final int columns) {
        super(doc, text, columns);
    }

    /**
     * Constructor
     * 
     * @param columns - the optional columns
     */
    public BrowserTextFieldStandard(final int columns) {
        super(columns);
    }

    /**
     * Constructor
     * 
     * @param text - the text
     * @param columns - the optional columns
     */
    public BrowserTextFieldStandard(final String text, final int columns) {
        super(text, columns);
    }

    /**
     * Constructor
     * 
     * @param text - the text
     */
    public BrowserTextFieldStandard(final String text) {
        super(text);
    }
}
