package com.pelrelix.ds.awt.geom;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Helpers on affine transforms.
 */
public final class TransformUtilities {
	private TransformUtilities() {
	}

	/**
	 * Appends one of the eight orientations to the transform: 0-3 turn by 0, 90, 180 and 270
	 * degrees; 4-7 do the same after mirroring left to right.
	 */
	public static void orientate(AffineTransform t, int orientation) {
		// Any value of 4 or more mirrors. The & 3 keeps the turn count at 0 to 3, so 5 gives a
		// mirror and one quarter turn.
		if (orientation >= 4) {
			t.scale(-1, 1);
		}
		t.quadrantRotate(orientation & 3);
	}

	/** The bounds of the rectangle after the transform. */
	public static Rectangle transform(AffineTransform t, Rectangle r) {
		return t.createTransformedShape(r).getBounds();
	}
}
