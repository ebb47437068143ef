package com.ixtatia.xentry.ui.search;

/**
 * Marks where highlight tags go around a single character.
 */
public enum FormatType {
	ST, // start tag
	ET, // end tag
	ST_ET, // start and end tags
	/**
	 * No tag on this character.
	 */
	NA
}
