package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * The interface between the picture and the manipulator.
 */
public interface PictureManipulator extends ContainerManipulator {

    /**
     * Key used to get the Draw menu popup to add the draw toolbar.
     */
    public static final String KEY_DRAW_TOOLBAR = "drawToolBar";

    /**
     * The flags pick which axes the shapes are aligned on.
     */
    public void alignShapes(boolean horizontal, boolean vertical);

	public void setPasteOffset(Dimension d);

    /**
     * Use in the order startMove, then move per mouse event, then endMove.
     */
    public void startMove(PictureView view);

    public void move(PictureView view, MouseEvent event, Point p);

    public void endMove(PictureView view);
}
