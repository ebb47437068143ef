package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.gradex.atom.ContainerAtomManipulator;
import com.pelrelix.ds.gradex.atom.picture.PictureCustomizer;
import com.pelrelix.ds.gradex.atom.picture.PictureView;
import com.pelrelix.ds.gradex.atom.picture.ShapeManipulator;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The manipulator of a box (and of an ellipse): the drawing tool of the picture editor's toolbar. A new
 * box is drawn by dragging its rectangle; the picture view adds it when the drag ends. Moving shapes is
 * the picture manipulator's (AbstractPictureManipulator).
 */
public class BoxShapeManipulator extends ContainerAtomManipulator implements ShapeManipulator {

	private BoxShape box;
	/**
	 * Press point of the current drag. Every move measures the rectangle from here.
	 */
	private int xo, yo;

	@Override
	public void setObject(Object object) {
		// Any object other than a BoxShape fails here with ClassCastException.
		box = (BoxShape) object;
	}

	@Override
	public Object getObject() {
		return box;
	}

	@Override
	public void setCustomizer(PictureCustomizer customizer) {
	}

	@Override
	public boolean getRounding() {
		return true;
	}

	@Override
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	@Override
	public int onAbort(PictureView pictureView) {
		return ABANDONED;
	}

	@Override
	public int onDoubleClick(PictureView pictureView, Point p, MouseEvent event) {
		return IGNORED;
	}

	@Override
	public int onKey(PictureView view, KeyEvent event) {
		return IGNORED;
	}

	@Override
	public int onMouseDown(PictureView pictureView, Point p, MouseEvent event) {
		xo = p.x;
		yo = p.y;
		// Running the move at once leaves a zero-size box at the press point (w 0, h 0).
		return onMouseMove(pictureView, p, event);
	}

	/** The rectangle from the press point to p, whichever way the drag goes. */
	@Override
	public int onMouseMove(PictureView pictureView, Point p, MouseEvent event) {
		// Example: pressed at (10, 20) and now at (4, 30) gives x 4, y 20, w 6, h 10.
		box.setX(Math.min(xo, p.x));
		box.setY(Math.min(yo, p.y));
		box.setW(Math.abs(p.x - xo));
		box.setH(Math.abs(p.y - yo));
		return EVENT_OK;
	}

	/** Complete with a box of some size; a click without a drag draws none. */
	@Override
	public int onMouseUp(PictureView pictureView, Point p, MouseEvent event) {
		// Applies the release point, since it may differ from the last reported move.
		onMouseMove(pictureView, p, event);
		// Both sides must exceed 1, so a thin drag is dropped too. For example, w 5 and h 1 gives
		// ABANDONED.
		return box.getW() > 1 && box.getH() > 1 ? COMPLETE : ABANDONED;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void move(Point p) {
	}

	@Override
	public void startMove(PictureView pictureView) {
	}

	@Override
	public int move(PictureView pictureView, MouseEvent event, Point p, int status) {
		return IGNORED;
	}

	@Override
	public void endMove(PictureView pictureView) {
	}
}
