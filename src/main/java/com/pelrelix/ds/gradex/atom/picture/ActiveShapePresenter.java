package com.pelrelix.ds.gradex.atom.picture;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Shape that has a mouse handler interface.
 */

public interface ActiveShapePresenter extends ShapePresenter {

    /**
     * Handle the mouse event.
     */

    public boolean mouseEvent(DrawOptions drawOptions, MouseEvent e, Point p);

}
