package com.pelrelix.ds.gradex.atom.customizer;

import java.awt.Image;
import java.awt.Point;

/**
 * Common definition for various detail elements appearing with a 
 * drag source.
 */
public class DragDetails {
	/**
	 * Both fields are fixed at construction; either may be null, as the image getter allows.
	 */
	private final Point offset;
	private final Image dragImage;

	public DragDetails(Image dragImage, Point offset) {
		this.dragImage  = dragImage;
		this.offset     = offset;
	}

	/**
	 * @return Get the drag image, if present. May return {@code null}.
	 */
	public Image getImage() {
		return dragImage;
	}

	/**
	 * @return Get an object describing where to display the drag image
	 *         relative to the drag point.
	 */
	public Point getOffset() {
		return offset;
	}
}
