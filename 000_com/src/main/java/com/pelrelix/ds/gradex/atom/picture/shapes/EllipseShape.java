package com.pelrelix.ds.gradex.atom.picture.shapes;

/**
 * An ellipse inside the box (x, y, w, h).
 */
public class EllipseShape extends BoxShape {
}
