/*
 * Draws and hit-tests an ellipse inscribed in the BoxShape rectangle. It reuses the box
 * presenter's box field and bounds, but replaces the corner handles with the four edge midpoints
 * where the ellipse touches the box.
 */
package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

/**
 * <code>EllipseShapeShapePresenter</code> is a
 * {@link com.pelrelix.ds.gradex.atom.picture.ShapePresenter} for
 * {@link EllipseShape} instances.
 *
 * @see BoxShape
 */
public class EllipseShapeShapePresenter extends BoxShapeShapePresenter {

  /**
   * Draws the handles.
   */
  public void drawHandles(GrGraphics g, DrawOptions options, Color colour, int mask) {
    // Handles 0 to 3 run top, right, bottom and left. Integer halving puts a width of 7 at offset
    // 3.
    drawHandle(g, colour, mask, 0, box.getX() + box.getW() / 2, box.getY());
    drawHandle(g, colour, mask, 1, box.getX() + box.getW(), box.getY() + box.getH() / 2);
    drawHandle(g, colour, mask, 2, box.getX() + box.getW() / 2, box.getY() + box.getH());
    drawHandle(g, colour, mask, 3, box.getX(), box.getY() + box.getH() / 2);
  }

  /**
   * Draws the shape.
   */
  public void drawShape(GrGraphics g, DrawOptions options) {
    if (setFill(g, options)) {
      g.fillEllipse(box.getX(), box.getY(), box.getW(), box.getH());
    }
    if (setStroke(g, options)) {
      g.drawEllipse(box.getX(), box.getY(), box.getW(), box.getH());
    }
  }

  /**
   * Handles selection.
   */
  public void select(SelectControl sel) {
    sel.pointSelect(1, new Point(box.getX() + box.getW() / 2, box.getY()));
    sel.pointSelect(2, new Point(box.getX() + box.getW(), box.getY() + box.getH() / 2));
    sel.pointSelect(4, new Point(box.getX() + box.getW() / 2, box.getY() + box.getH()));
    sel.pointSelect(8, new Point(box.getX(), box.getY() + box.getH() / 2));

    // With no handle hit and selection type 0, a point inside the ellipse adds 15, which is the
    // four handle flags 1, 2, 4 and 8 together.
    if (!sel.isSelected() && sel.getType() == 0) {
      Ellipse2D e = new Ellipse2D.Float(box.getX(),
        box.getY(), box.getW(), box.getH());
      Point p = sel.getPoint();
      if (e.contains(p.x, p.y)) {
        sel.addSelection(15);
      }
    }
  }

}
