/*
 * Wraps the AWT image that Base.getIcon returns for a component and icon kind in a Swing
 * ImageIcon, passing null through unchanged.
 */
package com.pelrelix.ds.gradex.base;

import java.awt.Image;

import javax.swing.ImageIcon;

public class BaseIcon {

	public static ImageIcon getImageIcon(Object component, int kind) {
		Image localIcon = Base.getIcon(component, kind);		
		return getIcon(localIcon);
	}
	
	public static ImageIcon getIcon(Image i) {
		return i == null ? null : new ImageIcon(i);
	}

}
