package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.RtButton;

import java.awt.Insets;

import javax.swing.ImageIcon;

/**
 * Run-time button of the InDia look: an InDia button without margins.
 */
public class RtButtonInDia extends BrowserButtonInDia implements RtButton {

	private static final long serialVersionUID = 1L;

	public RtButtonInDia() {
		super();
		// Zero insets let the icon fill the whole button.
		setMargin(new Insets(0, 0, 0, 0));
	}

	public RtButtonInDia(ImageIcon icon) {
		// Uses the same zero margins as the no-argument constructor.
		super(icon);
		setMargin(new Insets(0, 0, 0, 0));
	}
}
