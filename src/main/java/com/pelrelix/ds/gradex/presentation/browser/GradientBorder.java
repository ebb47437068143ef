/*
 * Fills four trapezoids, one per side, each reaching half of that side's margin inward, with a
 * two-color linear gradient running from the outer edge inward. The top and left gradients start
 * at (x, y), the bottom and right ones at (width, height). Each side's Gradient can be swapped
 * through its setter; the margin is fixed at construction and is also what getBorderInsets
 * reports.
 */
package com.pelrelix.ds.gradex.presentation.browser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.geom.GeneralPath;
import java.util.Arrays;

import javax.swing.border.Border;

public class GradientBorder implements Border {
	
	private Insets margin;
	/**
	 * Every side defaults to black at its outer edge fading to white.
	 */
	private Gradient topGradient = new Gradient(Color.BLACK, Color.WHITE);
	private Gradient leftGradient = new Gradient(Color.BLACK, Color.WHITE);
	private Gradient bottomGradient = new Gradient(Color.BLACK, Color.WHITE);
	private Gradient rightGradient = new Gradient(Color.BLACK, Color.WHITE);
	
	public GradientBorder(int width) {
	    this.margin = new Insets(width, width, width, width);
	}
	
	public GradientBorder(int top, int left, int bottom, int right) {
	    this.margin = new Insets(top, left, bottom, right);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D)g;
		
		// The top
		g2.setPaint(new LinearGradientPaint(x, y, x, y + Math.max(margin.top, 1), topGradient.fraction, topGradient.colors));
		// Math.max keeps each gradient at least one pixel long, since LinearGradientPaint rejects
		// equal start and end points when a margin is 0.
		GeneralPath topBox = new GeneralPath();
		topBox.moveTo(0, 0);
        topBox.lineTo(width, 0);
        topBox.lineTo(width - margin.right / 2.0, 0 + margin.top / 2.0);
        topBox.lineTo(margin.left / 2.0, 0 + margin.top / 2.0);
        topBox.closePath();
		g2.fill(topBox);

		// The left
		g2.setPaint(new LinearGradientPaint(x, y, x + Math.max(margin.left, 1), y, leftGradient.fraction, leftGradient.colors));
		topBox = new GeneralPath();
		topBox.moveTo(0, 0);
		topBox.lineTo(margin.left / 2.0, margin.top / 2.0);
		topBox.lineTo(margin.left / 2.0, height - margin.bottom / 2.0);
		topBox.lineTo(0, height);
		topBox.closePath();
		g2.fill(topBox);

		// The bottom
		g2.setPaint(new LinearGradientPaint(width, height, width, height - Math.max(margin.bottom, 1), bottomGradient.fraction, bottomGradient.colors));
		topBox = new GeneralPath();
		topBox.moveTo(0, height);
		topBox.lineTo(margin.left / 2.0, height - margin.bottom / 2.0);
		topBox.lineTo(width - margin.right / 2.0 , height - margin.bottom / 2.0);
		topBox.lineTo(width, height);
		topBox.closePath();
		g2.fill(topBox);

		// The right
		g2.setPaint(new LinearGradientPaint(width, height, width - Math.max(margin.right, 1), height, rightGradient.fraction, rightGradient.colors));
		topBox = new GeneralPath();
		topBox.moveTo(width, height);
		topBox.lineTo(width, 0);
		topBox.lineTo(width - margin.right / 2.0, margin.top / 2.0);
		topBox.lineTo(width - margin.right / 2.0, height - margin.bottom / 2.0);
		topBox.closePath();
		g2.fill(topBox);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// Returns the stored Insets itself, so a caller changing it also changes the margin used
		// for painting.
		return margin;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	public Gradient getTopGradient() {
		return topGradient;
	}

	public void setTopGradient(Gradient topGradient) {
		this.topGradient = topGradient;
	}

	public Gradient getLeftGradient() {
		return leftGradient;
	}

	public void setLeftGradient(Gradient leftGradient) {
		this.leftGradient = leftGradient;
	}

	public Gradient getBottomGradient() {
		return bottomGradient;
	}

	public void setBottomGradient(Gradient bottomGradient) {
		this.bottomGradient = bottomGradient;
	}

	public Gradient getRightGradient() {
		return rightGradient;
	}

	public void setRightGradient(Gradient rightGradient) {
		this.rightGradient = rightGradient;
	}

	public static class Gradient {
		/**
		 * Read directly by paintBorder and passed to LinearGradientPaint as they are.
		 */
		protected Color[] colors = new Color[2];
		protected float[] fraction = new float[2];

		public Gradient(Color from, Color to) {
			colors[0] = from;
			colors[1] = to;
			fraction[0] = 0.0f;
			// With margin.top 10 the top gradient spans 10 pixels and 0.5 puts the to color at 5
			// pixels, exactly the inner edge of the trapezoid.
			fraction[1] = 0.5f;
		}
		
		public Gradient(Color from, Color to, float fractionFrom, float fractionTo) {
			colors[0] = from;
			colors[1] = to;
			fraction[0] = fractionFrom;
			fraction[1] = fractionTo;
		}
		
		public Gradient(Color from, Color to, float[] fraction) {
			colors[0] = from;
			colors[1] = to;
			// LinearGradientPaint needs as many fractions as colors, strictly increasing within
			// 0..1, so this array should hold two such values; it is copied, so later changes by
			// the caller have no effect.
			this.fraction = Arrays.copyOf(fraction, fraction.length);
		}
	}

}
