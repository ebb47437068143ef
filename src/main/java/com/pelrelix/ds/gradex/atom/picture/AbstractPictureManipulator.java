package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.awt.TextPoint;
import com.pelrelix.ds.gradex.atom.ContainerAtomManipulator;
import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.atom.picture.shapes.CurveShape;
import com.pelrelix.ds.gradex.atom.picture.shapes.EllipseShape;
import com.pelrelix.ds.gradex.atom.picture.shapes.LineShape;
import com.pelrelix.ds.gradex.atom.picture.shapes.PictureInstance;
import com.pelrelix.ds.gradex.atom.picture.shapes.TextShape;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.service.logging.LogUtilities;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The manipulator of a picture: besides the container commands, it moves the selected shapes (or
 * their selected handles) with the move tool and aligns them. A move is one undo step.
 */
public class AbstractPictureManipulator extends ContainerAtomManipulator implements PictureManipulator {

	/** The positions of the shapes being moved, as they were when the move started. */
	private final Map<Shape, int[]> moving = new LinkedHashMap<>();
	private Dimension pasteOffset = new Dimension(0, 0);

	protected AbstractPicture getPicture() {
		return (AbstractPicture) container;
	}

	/** A picture holds shapes. */
	@Override
	public boolean canAcceptType(Class<? extends Model> cl) {
		return Shape.class.isAssignableFrom(cl);
	}

	@Override
	public void setPasteOffset(Dimension d) {
		pasteOffset = d;
	}

	/**
	 * Start position layout by shape: curve x1, y1, x2, y2, xc, yc; line x1, y1, x2, y2; box its
	 * two corners x, y, x+w, y+h; text and instance x, y. CurveShape is tested before LineShape
	 * because place reads a curve's control point from p[4] and p[5].
	 */
	private static int[] position(Shape s) {
		if (s instanceof CurveShape) {
			CurveShape c = (CurveShape) s;
			return new int[] { c.getX1(), c.getY1(), c.getX2(), c.getY2(), c.getXc(), c.getYc() };
		} else if (s instanceof LineShape) {
			LineShape l = (LineShape) s;
			return new int[] { l.getX1(), l.getY1(), l.getX2(), l.getY2() };
		} else if (s instanceof BoxShape) {
			BoxShape b = (BoxShape) s;
			return new int[] { b.getX(), b.getY(), b.getX() + b.getW(), b.getY() + b.getH() };
		} else if (s instanceof TextShape) {
			TextPoint t = ((TextShape) s).getTextLocation();
			return new int[] { t.getX(), t.getY() };
		} else if (s instanceof PictureInstance) {
			return new int[] { ((PictureInstance) s).getX(), ((PictureInstance) s).getY() };
		}
		// Other shapes get an empty array, and place leaves them unchanged.
		return new int[0];
	}

	/** Places the shape at the start position p, with the handles of the mask moved by (dx, dy). */
	private static void place(Shape s, int[] p, int mask, int dx, int dy) {
		// A mask of -1 moves every handle, so the whole shape moves by (dx, dy).
		boolean all = mask == -1;
		if (s instanceof LineShape) {
			LineShape l = (LineShape) s;
			boolean first = all || (mask & 1) != 0;
			// Bit 2 is the control point of a curve but the second end of a plain line, so a
			// curve's second end uses bit 4.
			boolean second = all || (mask & (s instanceof CurveShape ? 4 : 2)) != 0;
			l.setX1(p[0] + (first ? dx : 0));
			l.setY1(p[1] + (first ? dy : 0));
			l.setX2(p[2] + (second ? dx : 0));
			l.setY2(p[3] + (second ? dy : 0));
			if (s instanceof CurveShape) {
				// The control point also follows when both ends move, so dragging a curve by both
				// ends keeps its shape.
				boolean control = all || (mask & 2) != 0 || (first && second);
				((CurveShape) s).setXc(p[4] + (control ? dx : 0));
				((CurveShape) s).setYc(p[5] + (control ? dy : 0));
			}
		} else if (s instanceof BoxShape) {
			BoxShape b = (BoxShape) s;
			// Corners: 1 top left, 2 top right, 4 bottom right, 8 bottom left; an ellipse moves whole.
			boolean whole = all || (mask & 15) == 15 || s instanceof EllipseShape;
			boolean left = whole || (mask & 9) != 0;
			boolean right = whole || (mask & 6) != 0;
			boolean top = whole || (mask & 3) != 0;
			boolean bottom = whole || (mask & 12) != 0;
			int x1 = p[0] + (left ? dx : 0);
			int y1 = p[1] + (top ? dy : 0);
			int x2 = p[2] + (right ? dx : 0);
			int y2 = p[3] + (bottom ? dy : 0);
			// The box is rebuilt from its corners, so a corner dragged past the opposite one flips
			// it. Box 0,0 to 10,10 with corner 4 moved by (-15, -5) becomes x -5, y 0, w 5, h 5.
			b.setX(Math.min(x1, x2));
			b.setY(Math.min(y1, y2));
			b.setW(Math.abs(x2 - x1));
			b.setH(Math.abs(y2 - y1));
		} else if (s instanceof TextShape) {
			TextShape t = (TextShape) s;
			TextPoint old = t.getTextLocation();
			// Only the location changes; alignment and self-righting are copied from the old
			// location.
			t.setTextLocation(new TextPoint(p[0] + dx, p[1] + dy, old.getAlignment(), old.isSelfRighting()));
		} else if (s instanceof PictureInstance) {
			((PictureInstance) s).setX(p[0] + dx);
			((PictureInstance) s).setY(p[1] + dy);
		}
	}

	@Override
	public void startMove(PictureView view) {
		// Snapshot of the selection when the move starts; every later move is measured from these
		// positions, not from the last one.
		moving.clear();
		for (Shape s : getPicture().getSelectedShapes()) {
			moving.put(s, position(s));
		}
	}

	/** Moves the selection by the offset p from where the move started. */
	@Override
	public void move(PictureView view, MouseEvent event, Point p) {
		// Each call places shapes from the start snapshot, so offsets are absolute from the move
		// start and do not add up.
		for (Map.Entry<Shape, int[]> e : moving.entrySet()) {
			place(e.getKey(), e.getValue(), e.getKey().getSelection(), p.x, p.y);
		}
	}

	@Override
	public void endMove(PictureView view) {
		// Copied because moving is cleared below while the logged action still uses the map. That
		// action places each shape at its start position.
		Map<Shape, int[]> started = new LinkedHashMap<>(moving);
		log(() -> started.forEach((s, p) -> place(s, p, -1, 0, 0)));
		moving.clear();
		// Closes the move as one undo step named "Move".
		LogUtilities.newCheckpoint("Move");
	}

	/** Aligns the selected boxes with the first one: their left edges and/or their top edges. */
	@Override
	public void alignShapes(boolean horizontal, boolean vertical) {
		List<Shape> selected = getPicture().getSelectedShapes();
		// The first box in the selection is the reference and never moves; non-box shapes are
		// skipped.
		BoxShape first = null;
		for (Shape s : selected) {
			if (s instanceof BoxShape) {
				BoxShape b = (BoxShape) s;
				if (first == null) {
					first = b;
				} else {
					// Taken before the change so the action given to log can place the box at its
					// old position with its old size.
					int[] p = position(b);
					// vertical copies the left edge (x) and horizontal the top edge (y); width and
					// height stay as they are.
					if (vertical) {
						b.setX(first.getX());
					}
					if (horizontal) {
						b.setY(first.getY());
					}
					log(() -> place(b, p, -1, 0, 0));
				}
			}
		}
	}
}
