package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserCellBorder;

import java.awt.Color;

/**
 * The standard cell border: a separator line on the west side and an indent.
 */
public class BrowserCellBorderStandard extends BrowserCellBorder {
	private static final long serialVersionUID = 1L;

	public BrowserCellBorderStandard(Color borderColor, int leftIndent, int westBorderThickness) {
		// Colour, indent and thickness pass through unchanged; all drawing is done in
		// BrowserCellBorder.
		super(borderColor, leftIndent, westBorderThickness);
	}
}
