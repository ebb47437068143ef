package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A straight line from (x1, y1) to (x2, y2).
 */
public class LineShape extends StyledShape {
	public static final String XML_TAG = "LINE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}

	private int x1;
	private int y1;
	private int x2;
	private int y2;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("x1", Integer.toString(x1));
		out.writeAttribute("y1", Integer.toString(y1));
		out.writeAttribute("x2", Integer.toString(x2));
		out.writeAttribute("y2", Integer.toString(y2));
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		// Each missing coordinate reads as 0. Text that is not an integer makes Integer.parseInt
		// throw NumberFormatException.
		x1 = readInt(in, "x1", 0);
		y1 = readInt(in, "y1", 0);
		x2 = readInt(in, "x2", 0);
		y2 = readInt(in, "y2", 0);
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int v) {
		int old = x1;
		// changeInt() fires the event before this assignment, so during the event the new value is
		// only in the event, and getX1() still returns the old one.
		x1 = changeInt("x1", old, v);
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int v) {
		int old = y1;
		y1 = changeInt("y1", old, v);
	}

	public int getX2() {
		return x2;
	}

	public void setX2(int v) {
		int old = x2;
		x2 = changeInt("x2", old, v);
	}

	public int getY2() {
		return y2;
	}

	public void setY2(int v) {
		int old = y2;
		y2 = changeInt("y2", old, v);
	}
}
