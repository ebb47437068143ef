package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <code>LineShapeShapePresenter</code> is a 
 * {@link com.pelrelix.ds.gradex.atom.picture.ShapePresenter} for
 * {@link LineShape} object instances.
 *
 * @see LineShape
 */
public class LineShapeShapePresenter extends StyledShapeShapePresenter {

  protected LineShape line;

  /**
   * Draws the handles.
   */
  public void drawHandles(GrGraphics g, DrawOptions options, Color colour, int mask) {
    drawHandle(g, colour, mask, 0, line.getX1(), line.getY1());
    drawHandle(g, colour, mask, 1, line.getX2(), line.getY2());
  }

  /**
   * Draws the shape.
   */
  public void drawShape(GrGraphics g, DrawOptions options) {
    if (setStroke(g, options)) {
      g.drawLine(line.getX1(), line.getY1(), line.getX2(), line.getY2());
    }
  }

  /**
   * Handles selection.
   */
  public void select(SelectControl sel) {
    Point p1 = new Point(line.getX1(), line.getY1());
    Point p2 = new Point(line.getX2(), line.getY2());
    sel.pointSelect(1, p1);
    sel.pointSelect(2, p2);

    if (!sel.isSelected())
      sel.lineSelect(3, p1, p2);
  }

  /**
   * Sets the bounds of the line, extended by the given rectangle if any.
   */
  protected void setBounds(Rectangle b) {
    // Takes min and max so the rectangle is valid whichever way the line runs. Its width or height
    // is zero for a straight horizontal or vertical line, and the grow step then gives it some
    // area.
    int xl = Math.min(line.getX1(), line.getX2());
    int xr = Math.max(line.getX1(), line.getX2());
    int yb = Math.min(line.getY1(), line.getY2());
    int yt = Math.max(line.getY1(), line.getY2());
    Rectangle r = new Rectangle(xl, yb, xr - xl, yt - yb);
    r.grow(line.getLineWidth() / 2 + 1, line.getLineWidth() / 2 + 1);
    // Merges in the caller's rectangle so that subclasses with extras can widen the bounds.
    if (b != null) r.add(b);
    super.setBounds(r);
  }
  
  /**
   * Sets the bounds.
   */
  public void setBounds() {
    setBounds(null);
  }

  /**
   * Sets the shape instance to manipulate.
   */
  public void setObject(Object object) {
    super.setObject(object);
    line = (LineShape) object;
  }

}
