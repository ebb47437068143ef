package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.gradex.atom.picture.AbstractShape;
import com.pelrelix.ds.gradex.picture.PictureModel;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Another picture placed in this one at (x, y), turned by rotation * 90 degrees.
 */
public class PictureInstance extends AbstractShape {
	public static final String XML_TAG = "PICTURE-INSTANCE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}

	private int x;
	private int y;
	private int rotation;
	/**
	 * Holds either the PictureModel itself or a reference that getInstancePicture() resolves
	 * through getRefObject().
	 */
	private Object instancePicture;
	private boolean useInstanceBounds;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("x", Integer.toString(x));
		out.writeAttribute("y", Integer.toString(y));
		out.writeAttribute("rotation", Integer.toString(rotation));
		out.writeAttribute("useInstanceBounds", Boolean.toString(useInstanceBounds));
		out.writeReference(this, instancePicture);
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		// This class is not a StyledShape, so it parses its ints here; a missing attribute gives
		// 0.
		x = intAttribute(in, "x");
		y = intAttribute(in, "y");
		rotation = intAttribute(in, "rotation");
		// A missing attribute gives null, which Boolean.parseBoolean reads as false.
		useInstanceBounds = Boolean.parseBoolean(in.readAttribute("useInstanceBounds"));
		instancePicture = in.readObject();
	}

	private static int intAttribute(ModelInput in, String name) {
		String s = in.readAttribute(name);
		return s == null ? 0 : Integer.parseInt(s);
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		int old = this.x;
		this.x = x;
		firePropertyChange("x", old, x);
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		int old = this.y;
		this.y = y;
		firePropertyChange("y", old, y);
	}

	/** 0-3: turned by that many quarter turns. */
	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		int old = this.rotation;
		// Masking keeps the low two bits, so any int becomes 0-3: 5 gives 1, 4 gives 0, -1 gives
		// 3. The event carries the masked value.
		this.rotation = rotation & 3;
		firePropertyChange("rotation", old, this.rotation);
	}

	/** The picture placed here; null when it is not set or cannot be found. */
	public PictureModel getInstancePicture() {
		return instancePicture instanceof PictureModel ? (PictureModel) instancePicture : getRefObject(instancePicture, PictureModel.class);
	}

	/** True to use the placed picture's instance bounds (its declared area) instead of its drawn bounds. */
	public boolean useInstanceBounds() {
		return useInstanceBounds;
	}

	public void setUseInstanceBounds(boolean use) {
		boolean old = useInstanceBounds;
		useInstanceBounds = use;
		firePropertyChange("useInstanceBounds", old, use);
	}

	/** The text shown in place of a picture that cannot be found. */
	public String getMissingString() {
		// A "?" alone when no picture is set; otherwise "?" followed by the stored object's text.
		return "?" + (instancePicture == null ? "" : instancePicture.toString());
	}
}
