package com.pelrelix.ds.gradex.atom;

/**
 * An atom that adds lines to its tool tip.
 */
public interface ToolTipExtender
{
	/**
	 * Each extension adds one line, through its getToolTipText.
	 */
	ToolTipExtension[] getToolTipExtensions();
}
