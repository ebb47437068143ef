package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <code>BoxShapeShapePresenter</code> is a
 * {@link com.pelrelix.ds.gradex.atom.picture.ShapePresenter} for
 * {@link BoxShape} instances.
 *
 * @see BoxShape
 */
public class BoxShapeShapePresenter extends StyledShapeShapePresenter {

  /**
   * Set by setObject(); every drawing and bounds method assumes it is non-null.
   */
  protected BoxShape box;

  /**
   * Draws the handles.
   */
  public void drawHandles(GrGraphics g, DrawOptions options, Color colour, int mask) {
    drawHandle(g, colour, mask, 0, box.getX(), box.getY());
    drawHandle(g, colour, mask, 1, box.getX() + box.getW(), box.getY());
    drawHandle(g, colour, mask, 2, box.getX() + box.getW(), box.getY() + box.getH());
    drawHandle(g, colour, mask, 3, box.getX(), box.getY() + box.getH());
  }

  /**
   * Draws the shape.
   */
  public void drawShape(GrGraphics g, DrawOptions options) {
    if (setFill(g, options)) {
      g.fillRect(box.getX(), box.getY(), box.getW(), box.getH());
    }
    if (setStroke(g, options)) {
      g.drawRect(box.getX(), box.getY(), box.getW(), box.getH());
    }
  }

  /**
   * Handles selection.
   */
  public void select(SelectControl sel) {
    Point p1 = new Point(box.getX(), box.getY());
    Point p2 = new Point(box.getX() + box.getW(), box.getY());
    Point p3 = new Point(box.getX() + box.getW(), box.getY() + box.getH());
    Point p4 = new Point(box.getX(), box.getY() + box.getH());
    // Corner handles are bit flags; edges combine the flags of their two corners.
    sel.pointSelect(1, p1);
    // The corner flags 1, 2, 4 and 8 run clockwise from the top-left corner, matching handle
    // indices 0 to 3 in drawHandles().
    sel.pointSelect(2, p2);
    sel.pointSelect(4, p3);
    sel.pointSelect(8, p4);

    if (!sel.isSelected()) {
      // Edges are tried only when no corner was hit, so a corner always wins over the edges that
      // meet there.
      sel.lineSelect(3, p1, p2);
      sel.lineSelect(6, p2, p3);
      sel.lineSelect(12, p3, p4);
      sel.lineSelect(9, p4, p1);

    }
    // 15 is all four corner flags together, meaning the whole box moves.
    sel.boundsSelect(15, this);
  }

  /**
   * Sets the bounds of the box.
   */
  public void setBounds() {
    Rectangle r = new Rectangle(box.getX(), box.getY(),
      box.getW() + 1, box.getH() + 1);
    // Widened by half the line width plus one on each side so a thick stroke stays inside the
    // repaint area; for example a width of 4 grows each side by 3.
    r.grow(box.getLineWidth() / 2 + 1, box.getLineWidth() / 2 + 1);
    setBounds(r);
  }

  /**
   * Sets the shape instance to manipulate.
   */
  public void setObject(Object object) {
    super.setObject(object);
    box = (BoxShape) object;
  }
}
