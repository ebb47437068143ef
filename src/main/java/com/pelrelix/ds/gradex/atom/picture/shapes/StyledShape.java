package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.AbstractShape;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.awt.Color;
import java.io.IOException;

/**
 * A shape drawn with a line (width, style, colour), a fill colour and a text colour; a null colour
 * is not drawn. The highlight colour replaces the line colour while the shape is highlighted.
 */
public class StyledShape extends AbstractShape {
	public static final String XML_TAG = "STYLED-SHAPE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}


	/**
	 * These defaults hold only until readObject() runs.
	 */
	private int lineWidth = 1;
	private int strokeStyle = GrGraphics.STROKE_SOLID;
	private Color strokeColourValue = Color.black;
	private Color fillColourValue;
	private Color textColourValue = Color.black;
	private Color highlightColourValue = Color.red;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("lineWidth", Integer.toString(lineWidth));
		out.writeAttribute("strokeStyle", Integer.toString(strokeStyle));
		out.writeAttribute("stroke", colourToString(strokeColourValue));
		out.writeAttribute("fill", colourToString(fillColourValue));
		out.writeAttribute("text", colourToString(textColourValue));
		out.writeAttribute("highlight", colourToString(highlightColourValue));
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		lineWidth = readInt(in, "lineWidth", 1);
		strokeStyle = readInt(in, "strokeStyle", GrGraphics.STROKE_SOLID);
		// Unlike lineWidth and strokeStyle, a missing colour attribute reads as null, meaning not
		// drawn, and not as the black or red default.
		strokeColourValue = stringToColour(in.readAttribute("stroke"));
		fillColourValue = stringToColour(in.readAttribute("fill"));
		textColourValue = stringToColour(in.readAttribute("text"));
		highlightColourValue = stringToColour(in.readAttribute("highlight"));
	}

	protected static int readInt(ModelInput in, String name, int defaultValue) {
		String s = in.readAttribute(name);
		return s == null ? defaultValue : Integer.parseInt(s);
	}

	protected static String colourToString(Color c) {
		// Writes the ARGB value as unsigned hex with alpha first, so opaque red gives ffff0000. A
		// null colour writes null.
		return c == null ? null : Integer.toHexString(c.getRGB());
	}

	protected static Color stringToColour(String s) {
		// Parsed as a long because ffff0000 is larger than Integer.MAX_VALUE and Integer.parseInt
		// would throw. The cast keeps the low 32 bits, and true keeps the alpha.
		return s == null ? null : new Color((int) Long.parseLong(s, 16), true);
	}

	/** Sets an int property and tells the listeners. */
	protected int changeInt(String property, int old, int value) {
		firePropertyChange(property, old, value);
		return value;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		int old = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChange("lineWidth", old, lineWidth);
	}

	public int getStrokeStyle() {
		return strokeStyle;
	}

	public void setStrokeStyle(int strokeStyle) {
		int old = this.strokeStyle;
		this.strokeStyle = strokeStyle;
		firePropertyChange("strokeStyle", old, strokeStyle);
	}

	public Color getStrokeColourValue() {
		return strokeColourValue;
	}

	public void setStrokeColourValue(Color c) {
		Color old = strokeColourValue;
		strokeColourValue = c;
		firePropertyChange("strokeColourValue", old, c);
	}

	public Color getFillColourValue() {
		return fillColourValue;
	}

	public void setFillColourValue(Color c) {
		Color old = fillColourValue;
		fillColourValue = c;
		firePropertyChange("fillColourValue", old, c);
	}

	public Color getTextColourValue() {
		return textColourValue;
	}

	public void setTextColourValue(Color c) {
		Color old = textColourValue;
		textColourValue = c;
		firePropertyChange("textColourValue", old, c);
	}

	public Color getHighlightColourValue() {
		return highlightColourValue;
	}

	public void setHighlightColourValue(Color c) {
		Color old = highlightColourValue;
		highlightColourValue = c;
		firePropertyChange("highlightColourValue", old, c);
	}
}
