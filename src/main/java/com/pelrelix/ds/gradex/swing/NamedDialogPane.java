/*
 * A dialog pane that also supplies a design name and a design icon at a requested size.
 */
package com.pelrelix.ds.gradex.swing;

import java.awt.Image;

public interface NamedDialogPane extends DialogPane {

	String getDesignName();

	Image getDesignIcon(int iconSize);
	
}
