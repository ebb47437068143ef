package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.awt.TextPoint;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.awt.Font;
import java.io.IOException;

/**
 * A text placed at a point, in a font.
 */
public class TextShape extends StyledShape {
	public static final String XML_TAG = "TEXT";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}

	private String text;
	private Font font = GrGraphics.getDefaultFont();
	private TextPoint textLocation = new TextPoint(0, 0, 0);

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("value", text);
		// Saved as name-style-size; bold 12 point Dialog gives Dialog-1-12.
		out.writeAttribute("font", font.getName() + "-" + font.getStyle() + "-" + font.getSize());
		out.writeAttribute("at", textLocation.getX() + "," + textLocation.getY() + "," + textLocation.getAlignment() + ","
				+ textLocation.isSelfRighting());
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		// A missing value leaves text null.
		text = in.readAttribute("value");
		String f = in.readAttribute("font");
		if (f != null) {
			// Splits at the second-last dash, so a font name that has its own dashes survives:
			// Sans-Serif-0-10 gives name Sans-Serif, style 0, size 10.
			int a = f.lastIndexOf('-', f.lastIndexOf('-') - 1);
			String[] styleSize = f.substring(a + 1).split("-");
			font = new Font(f.substring(0, a), Integer.parseInt(styleSize[0]), Integer.parseInt(styleSize[1]));
		}
		String at = in.readAttribute("at");
		if (at != null) {
			// Holds x,y,alignment,selfRighting. Fewer than four parts throws
			// ArrayIndexOutOfBoundsException.
			String[] p = at.split(",");
			textLocation = new TextPoint(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Boolean.parseBoolean(p[3]));
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		String old = this.text;
		this.text = text;
		firePropertyChange("text", old, text);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		Font old = this.font;
		this.font = font;
		firePropertyChange("font", old, font);
	}

	public TextPoint getTextLocation() {
		return textLocation;
	}

	public void setTextLocation(TextPoint textLocation) {
		TextPoint old = this.textLocation;
		this.textLocation = textLocation;
		firePropertyChange("textLocation", old, textLocation);
	}
}
