package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.DefaultListCellRenderer;

/**
* BrowserComboBoxRenderer displays a label in the popup window for the combo box
*/
public class BrowserComboBoxRenderer extends DefaultListCellRenderer {

	/**
	 * Adds nothing to DefaultListCellRenderer; it exists as a type the factory can return.
	 */
	private static final long serialVersionUID = 6135366231493996700L;

}
