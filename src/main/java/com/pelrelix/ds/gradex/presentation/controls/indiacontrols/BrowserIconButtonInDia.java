/*
 * Button that reports a fixed preferred size of 32 by 40 pixels, ignoring its icon and text, so
 * every icon button asks for the same size.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import java.awt.Dimension;

import javax.swing.Icon;

public class BrowserIconButtonInDia extends BrowserButtonInDia {
	
	public static final int PREFERRED_BUTTON_WIDTH_MEDIUM = 32 ;

	public BrowserIconButtonInDia() {
	}

	public BrowserIconButtonInDia(Icon icon) {
		super(icon);
	}

	public BrowserIconButtonInDia(String text) {
		super(text);
	}
	public Dimension getPreferredSize(){
		return new Dimension(PREFERRED_BUTTON_WIDTH_MEDIUM , 40) ;
	}
}
