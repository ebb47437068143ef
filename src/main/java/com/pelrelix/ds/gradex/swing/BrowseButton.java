package com.pelrelix.ds.gradex.swing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Compact arrow button that draws three dots, used to open a browse action.
 */
public class BrowseButton extends BasicArrowButton {
	private static final long serialVersionUID = 1735365309109981843L;

	public BrowseButton() {
		super(BasicArrowButton.SOUTH);
	}

	/**
	 * Intentionally does nothing.
	 */
	public void removeNotify() {
	}

	/**
	 * Paints three dots instead of the default triangle.
	 * 
	 * @param g
	 * @param inX
	 *            not used here
	 * @param inY
	 *            not used here
	 * @param inSize
	 *            not used here
	 * @param direction
	 *            not used here
	 * @param isEnabled
	 *            not used here
	 */
	public void paintTriangle(Graphics g, int inX, int inY, int inSize,
			int direction, boolean isEnabled) {
		Color oldColor = g.getColor();
		g.setColor(isEnabled() ? UIManager.getColor("controlDkShadow")
				: Color.gray);

		// Scale the draw width/height by the width of the button
		// using 1 as the baseline -> multiply all values by size
		int size = getWidth() > 12 ? 2 : 1;
		int offset = size * 2;
		// The dots and gaps span 5 sizes, so this centres them; e.g. width 20 and size 2 gives x =
		// 5.
		int x = (getWidth() - (5 * size)) / 2;
		// Dots sit two thirds of the way down the button.
		int y = (2 * (getHeight() / 3));
		g.fillRect(x, y, size, size);
		g.fillRect(x + offset, y, size, size);
		g.fillRect(x + (2 * offset), y, size, size);
		g.setColor(oldColor);
	}
}
