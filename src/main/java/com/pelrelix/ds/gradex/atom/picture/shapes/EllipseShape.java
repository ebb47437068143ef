package com.pelrelix.ds.gradex.atom.picture.shapes;

/**
 * An ellipse inside the box (x, y, w, h).
 */
public class EllipseShape extends BoxShape {
	/**
	 * The tag under which ellipses are saved. The box fields are inherited.
	 */
	public static final String XML_TAG = "ELLIPSE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}
}
