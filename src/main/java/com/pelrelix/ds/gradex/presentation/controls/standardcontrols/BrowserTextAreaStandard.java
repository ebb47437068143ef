package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTextArea;

import javax.swing.text.Document;

/**
 * Text area for the standard look; every constructor only passes its arguments to the superclass.
 */
public class BrowserTextAreaStandard extends BrowserTextArea {
	private static final long serialVersionUID = 5158832851716874308L;

	/**
     * Constructor
     */
    public BrowserTextAreaStandard() {
        super();
    }

    /**
     * Constructor
     * 
     * @param doc - the document
     * @param text - the text
     * @param rows - the number of rows
     * @param columns - the number of columns
     */
    public BrowserTextAreaStandard(final Document doc, final String text, final int rows, final int columns) {
        super(doc, text, rows, columns);
    }

    /**
     * Constructor
     * 
     * @param doc - the document
     */
    public BrowserTextAreaStandard(final Document doc) {
        super(doc);
    }

    /**
     * Constructor
     * 
     * @param rows - the number of rows
     * @param columns - the number of columns
     */
    public BrowserTextAreaStandard(final int rows, final int columns) {
        super(rows, columns);
    }

    /**
     * Constructor
     * 
     * @param text - the text
     * @param rows - the number of rows
     * @param columns - the number of columns
     */
    public BrowserTextAreaStandard(final String text, final int rows, final int columns) {
        super(text, rows, columns);
    }

    /**
     * Constructor
     * 
     * @param text - the text
     */
    public BrowserTextAreaStandard(final String text) {
        super(text);
    }
}
