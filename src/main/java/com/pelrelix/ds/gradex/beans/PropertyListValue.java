package com.pelrelix.ds.gradex.beans;

import java.awt.Image;

/**
 * A value shown in a property list with its own text and icon.
 */
public interface PropertyListValue {

	String getItemText();

	/**
	 * Icon shown beside the item text in the property list.
	 */
	Image getItemIcon();
}
