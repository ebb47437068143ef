/*
 * Base for gathering gravity points that shapes declare, optionally limited to one class. The
 * four-argument declareGravityPoint does nothing here and is meant to be overridden; the
 * three-argument form builds a default grip around the point.
 */
package com.pelrelix.ds.gradex.atom.picture;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class GravityControl {

    private final Class gravityClass;
    private final int DITHER = 3;

    public GravityControl(Class gravityClass)
    {
        this.gravityClass = gravityClass;
    }

    public void declareGravityPoint(Shape shape, int handle, Point point, Rectangle grip) { }

    public void declareGravityPoint(Shape shape, int handle, Point point)
    {
        // The grip is a square of side 2 * DITHER, centred on the point; for the point (10,10) the
        // grip is (7,7,6,6).
        declareGravityPoint(shape, handle, point, new Rectangle(point.x-DITHER, point.y-DITHER, 2 * DITHER, 2 * DITHER));
    }

    public boolean isGravityClass(Class selectClass)
    {
        // A null gravityClass accepts every class; otherwise the match is by identity, so
        // subclasses do not match.
        if ((gravityClass == null) || (selectClass == gravityClass)) {
            return true;
        }
        return false;
    }
}
