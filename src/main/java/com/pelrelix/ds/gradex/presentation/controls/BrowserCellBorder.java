package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border of a table, list or header cell: a vertical separator line of westBorderThickness pixels
 * on the west side, followed by leftIndent pixels of empty space before the cell content.
 */
public abstract class BrowserCellBorder extends AbstractBorder {

	/**
	 * Separator and indent together form the left inset; the other three sides are zero.
	 */
	private static final long serialVersionUID = 1L;

	protected final Color borderColor;

	protected final int leftIndent;

	protected final int westBorderThickness;

	public BrowserCellBorder(Color borderColor, int leftIndent, int westBorderThickness) {
		this.borderColor = borderColor;
		this.leftIndent = leftIndent;
		this.westBorderThickness = westBorderThickness;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (westBorderThickness > 0 && borderColor != null) {
			Color old = g.getColor();
			g.setColor(borderColor);
			// Only the separator is painted; the indent is left to the component's own background.
			g.fillRect(x, y, westBorderThickness, height);
			g.setColor(old);
		}
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// The left inset reserves both parts. For example, thickness 1 and indent 4 give 5 pixels
		// before the content. The passed Insets object is filled and returned.
		insets.set(0, westBorderThickness + leftIndent, 0, 0);
		return insets;
	}

	public Color getBorderColor() {
		return borderColor;
	}
}
