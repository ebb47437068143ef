/*
 * Draws, bounds and hit-tests a quadratic curve defined by a start, an end and a middle point that
 * the curve passes through. setBounds turns the middle point into a Bezier control point, builds
 * the QuadCurve2D kept in curve2D and sizes the bounds by sampling the curve. drawShape and select
 * use that cached curve, so setBounds must run after the points change for them to see the current
 * shape.
 */
package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.QuadCurve2D;

/**
 * <code>CurveShapeShapePresenter</code> is a
 * {@link com.pelrelix.ds.gradex.atom.picture.ShapePresenter} for
 * {@link CurveShape} object instances.
 *
 * @see CurveShape
 */
public class CurveShapeShapePresenter extends StyledShapeShapePresenter {

  protected CurveShape curve;
  protected transient QuadCurve2D curve2D = null;

  /**
   * Draws the handles.
   */
  public void drawHandles(GrGraphics g, DrawOptions options, Color colour, int mask) {
    drawHandle(g, colour, mask, 0, curve.getX1(), curve.getY1());
    // The middle handle sits on the point the curve passes through, not on the Bezier control
    // point from getControlPt.
    drawHandle(g, colour, mask, 1, curve.getXc(), curve.getYc());
    drawHandle(g, colour, mask, 2, curve.getX2(), curve.getY2());
  }

  /**
   * Draws the shape.
   */
  public void drawShape(GrGraphics g, DrawOptions options) {
    if (setStroke(g, options)) {
      g.drawShape(curve2D);
    }
  }

  /**
   * Returns the quadratic control point for a curve passing through the
   * shape's middle point.
   */
  protected Point getControlPt() {
    int xh = (curve.getX1() + curve.getX2()) / 2;
    int yh = (curve.getY1() + curve.getY2()) / 2;
    // At t = 0.5 the curve is a quarter of each end plus half the control, so the control is twice
    // the middle point less the mean of the ends; for ends (0,0) and (10,0) and middle (5,4), this
    // gives (5,8).
    return new Point(curve.getXc() * 2 - xh, curve.getYc() * 2 - yh);
  }

  /**
   * Handles selection.
   */
  public void select(SelectControl sel) {
    sel.pointSelect(1, new Point(curve.getX1(), curve.getY1()));
    sel.pointSelect(2, new Point(curve.getXc(), curve.getYc()));
    sel.pointSelect(4, new Point(curve.getX2(), curve.getY2()));

    // Only when no handle was hit and the selection type is 0 does the cached curve's intersection
    // with the selection rectangle add selection code -1.
    if (!sel.isSelected() && sel.getType() == 0 && curve2D.intersects(sel.getRect())) {
      sel.addSelection(-1);
    }
  }

  private Rectangle getBasicBounds() {
    Point control = getControlPt();
    curve2D = new QuadCurve2D.Double(curve.getX1(), curve.getY1(),
        control.x, control.y, curve.getX2(), curve.getY2());
    double x1 = curve2D.getX1();
    double y1 = curve2D.getY1();
    double x2 = curve2D.getX2();
    double y2 = curve2D.getY2();
    double xmin = Math.min(x1, x2);
    double ymin = Math.min(y1, y2);
    double xmax = Math.max(x1, x2);
    double ymax = Math.max(y1, y2);
    // Sample points along the curve to extend the bounding box.
    for (double t = 0.1f; t < 0.91f; t += 0.1f) {
      // The weights are the quadratic Bernstein terms (1-t)^2, 2t(1-t) and t^2. t steps by 0.1f
      // over about 0.1 to 0.9, and the 0.91 limit keeps the ninth sample despite float rounding.
      double itr = 1 - t;
      double t1 = itr * itr;
      double t2 = 2 * t * itr;
      double t3 = t * t;
      double xp = t1 * x1 + t2 * control.x + t3 * x2;
      double yp = t1 * y1 + t2 * control.y + t3 * y2;
      if (xp < xmin) xmin = xp;
      if (xp > xmax) xmax = xp;
      if (yp < ymin) ymin = yp;
      if (yp > ymax) ymax = yp;
    }

    // Pads one unit on each side, so xmin 3.4 and xmax 9.6 give x 2 and width 8.
    Rectangle bounds = new Rectangle(
      (int) Math.round(xmin - 1),
      (int) Math.round(ymin - 1),
      (int) Math.round(xmax - xmin + 2),
      (int) Math.round(ymax - ymin + 2));

    return bounds;
  }

  /**
   * Sets the bounds of the curve.
   */
  public void setBounds() {
    Rectangle r = getBasicBounds();
    // Grows by the full line width on each side, so a width of 3 widens the box by 6 in each
    // direction.
    int grow = curve.getLineWidth();
    r.grow(grow, grow);
    setBounds(r);
  }

  /**
   * Sets the shape instance to manipulate.
   */
  public void setObject(Object object) {
    super.setObject(object);
    curve = (CurveShape) object;
  }

}
