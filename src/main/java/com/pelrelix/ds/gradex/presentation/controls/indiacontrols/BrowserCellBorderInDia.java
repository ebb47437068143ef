package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserCellBorder;

import java.awt.Color;

/**
 * InDia cell border: a west separator line in the highlight colour and the given left margin.
 */
public class BrowserCellBorderInDia extends BrowserCellBorder {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes colour, margin and thickness to BrowserCellBorder unchanged; this subclass adds no
	 * behaviour of its own.
	 */
	public BrowserCellBorderInDia(Color highlightColor, int westMargin, int westThickness) {
		super(highlightColor, westMargin, westThickness);
	}
}
