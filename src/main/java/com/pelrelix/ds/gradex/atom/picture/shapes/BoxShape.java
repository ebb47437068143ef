package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A rectangle: top-left corner (x, y), width and height.
 */
public class BoxShape extends StyledShape {
	public static final String XML_TAG = "BOX";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}

	private int x;
	private int y;
	private int w;
	private int h;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		// readObject reads these back by the same attribute names, so renaming one here stops
		// earlier output from reading back.
		out.writeAttribute("x", Integer.toString(x));
		out.writeAttribute("y", Integer.toString(y));
		out.writeAttribute("w", Integer.toString(w));
		out.writeAttribute("h", Integer.toString(h));
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		x = readInt(in, "x", 0);
		y = readInt(in, "y", 0);
		w = readInt(in, "w", 0);
		h = readInt(in, "h", 0);
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		int old = this.x;
		// The field takes whatever changeInt returns, not the argument directly. Both the old and
		// new values are passed in.
		this.x = changeInt("x", old, x);
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		int old = this.y;
		this.y = changeInt("y", old, y);
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		int old = this.w;
		this.w = changeInt("w", old, w);
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		int old = this.h;
		this.h = changeInt("h", old, h);
	}
}
