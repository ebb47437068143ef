package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A curve from (x1, y1) to (x2, y2) that passes through (xc, yc) half way.
 */
public class CurveShape extends LineShape {
	public static final String XML_TAG = "CURVE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}

	private int xc;
	private int yc;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("xc", Integer.toString(xc));
		out.writeAttribute("yc", Integer.toString(yc));
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		// A missing xc or yc attribute reads as 0.
		xc = readInt(in, "xc", 0);
		yc = readInt(in, "yc", 0);
	}

	public int getXc() {
		return xc;
	}

	public void setXc(int v) {
		int old = xc;
		// changeInt() tells listeners before this assignment, so a listener that calls getXc()
		// during the event still sees the old value.
		xc = changeInt("xc", old, v);
	}

	public int getYc() {
		return yc;
	}

	public void setYc(int v) {
		int old = yc;
		yc = changeInt("yc", old, v);
	}
}
