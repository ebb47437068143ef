package com.pelrelix.ds.gradex.picture;

import java.awt.Rectangle;
import java.util.EventObject;

/**
 * An area (in drawing coordinates) to paint again; a null area means everything.
 */
public class RepaintEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final Rectangle area;

	public RepaintEvent(Object source, Rectangle area) {
		super(source);
		// Copies the rectangle, so later changes by the caller do not alter this event.
		this.area = area == null ? null : new Rectangle(area);
	}

	public Rectangle getArea() {
		// Returns a copy, so one listener cannot change the area other listeners see.
		return area == null ? null : new Rectangle(area);
	}
}
