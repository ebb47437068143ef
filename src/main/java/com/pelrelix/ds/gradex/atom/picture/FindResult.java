package com.pelrelix.ds.gradex.atom.picture;

import java.awt.Point;

/**
 * The shape found during a find and the handle on that shape that matched.
 * Also a point on the shape that lies under the found point.
 */

public class FindResult {

    /**
     * The shape that was found.
     */

    private final Shape shape;

    /**
     * The handle on the shape that matched.
     */

    private final int handle;

    /**
     * The point on the shape.
     */

    private final Point location;

    /**
     * Creates a new <code>FindResult</code> instance.
     *
     * @param shape The shape that was found.
     * @param handle The matched handle on that shape.
     * @param location The point on the shape under the selected point.
     */
    public FindResult(Shape shape, int handle, Point location) {
        // Stores the given values as they are; the location point is shared with the caller, not
        // copied.
        this.shape = shape;
        this.handle = handle;
        this.location = location;
    }

    /**
     * Get the point on the shape.
     * @return the location of the point.
     */

    public Point getLocation() {
        return location;
    }

    /**
     * Get the handle on the shape that matched.
     * @return The matched handle.
     */
    public int getHandle() {
        return handle;
    }

    /**
     * Get the shape that was found.
     * @return the shape.
     */

    public Shape getShape() {
        return shape;
    }
}
