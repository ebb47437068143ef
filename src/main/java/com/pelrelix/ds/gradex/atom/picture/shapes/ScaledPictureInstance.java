package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A placed picture that is also scaled, horizontally and vertically.
 */
public class ScaledPictureInstance extends PictureInstance {
	public static final String XML_TAG = "SCALED-PICTURE-INSTANCE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}

	/**
	 * A scale of 1 leaves the picture at its own size. A missing attribute also reads as 1.
	 */
	private double hScale = 1;
	private double vScale = 1;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("hScale", Double.toString(hScale));
		out.writeAttribute("vScale", Double.toString(vScale));
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		String h = in.readAttribute("hScale");
		String v = in.readAttribute("vScale");
		// Text that is not a number throws NumberFormatException. Values written by
		// Double.toString read back exactly.
		hScale = h == null ? 1 : Double.parseDouble(h);
		vScale = v == null ? 1 : Double.parseDouble(v);
	}

	public double getHScale() {
		return hScale;
	}

	public void setHScale(double hScale) {
		double old = this.hScale;
		this.hScale = hScale;
		firePropertyChange("hScale", old, hScale);
	}

	public double getVScale() {
		return vScale;
	}

	public void setVScale(double vScale) {
		double old = this.vScale;
		this.vScale = vScale;
		firePropertyChange("vScale", old, vScale);
	}
}
