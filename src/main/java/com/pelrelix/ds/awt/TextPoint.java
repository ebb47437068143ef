package com.pelrelix.ds.awt;

import java.io.Serializable;

/**
 * The point a text is placed at, with the text's alignment to that point and whether the text
 * stays upright when its picture is rotated. Alignment index = row * 3 + column, rows top, middle,
 * bottom and columns left, centre, right (so 0 = the text's top-left corner is at the point).
 */
public final class TextPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String[] ALIGNMENT_NAMES = { "Top left", "Top centre", "Top right", "Middle left", "Centre",
			"Middle right", "Bottom left", "Bottom centre", "Bottom right" };

	private final int x;
	private final int y;
	private final int alignment;
	private final boolean selfRighting;

	public TextPoint(int x, int y, int alignment) {
		this(x, y, alignment, false);
	}

	public TextPoint(int x, int y, int alignment, boolean selfRighting) {
		// Only 0 to 8 are accepted, one for each entry in the names table.
		if (alignment < 0 || alignment >= ALIGNMENT_NAMES.length) {
			throw new IllegalArgumentException("alignment " + alignment);
		}
		this.x = x;
		this.y = y;
		this.alignment = alignment;
		this.selfRighting = selfRighting;
	}

	public static String[] getAlignmentNames() {
		// A clone is returned, so callers cannot change the shared names.
		return ALIGNMENT_NAMES.clone();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getAlignment() {
		return alignment;
	}

	/** 0 left, 1 centre, 2 right. */
	public int getHorizontalAlignment() {
		return alignment % 3;
	}

	/** 0 top, 1 middle, 2 bottom. */
	public int getVerticalAlignment() {
		// Alignment 5, for example, gives row 1 (middle) and column 2 (right).
		return alignment / 3;
	}

	public boolean isSelfRighting() {
		return selfRighting;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TextPoint)) {
			return false;
		}
		TextPoint t = (TextPoint) o;
		return x == t.x && y == t.y && alignment == t.alignment && selfRighting == t.selfRighting;
	}

	@Override
	public int hashCode() {
		// The last bit carries selfRighting, so points that differ only in that flag hash apart.
		// This is consistent with equals.
		return ((x * 31 + y) * 31 + alignment) * 2 + (selfRighting ? 1 : 0);
	}

	@Override
	public String toString() {
		return x + "," + y + "," + alignment + (selfRighting ? ",selfRighting" : "");
	}
}
