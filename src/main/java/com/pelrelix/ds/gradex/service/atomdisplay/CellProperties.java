package com.pelrelix.ds.gradex.service.atomdisplay;

/**
 * How an object is shown in a list or tree cell.
 */
public interface CellProperties {

	String getText();

	/**
	 * The tool tip of the cell, shown alongside getText.
	 */
	String getToolTipText();
}
