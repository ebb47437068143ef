package com.pelrelix.ds.gradex.atom;

/**
 * An extra line an atom adds to its tool tip in the editor.
 */
public interface ToolTipExtension
{
	/**
	 * The text of the one line this extension adds.
	 */
	String getToolTipText();
}
