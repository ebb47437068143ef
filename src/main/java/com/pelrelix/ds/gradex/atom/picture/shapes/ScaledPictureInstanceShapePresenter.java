package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;

/**
 * <code>ScaledPictureInstanceShapePresenter</code> is a
 * {@link com.pelrelix.ds.gradex.atom.picture.ShapePresenter} for
 * {@link ScaledPictureInstance} instances.
 *
 * This presenter produces for a {@link ScaledPictureInstance}
 * the object's picture scaled as specified by 
 * the picture instance's scale factors.
 *
 * @see ScaledPictureInstance
 */
public class ScaledPictureInstanceShapePresenter extends PictureInstanceShapePresenter {

  protected ScaledPictureInstance scaledInstance;

  /**
   * Draw the handles.
   *
   */
  public void drawHandles(GrGraphics g, DrawOptions options, Color colour, int mask) {
    super.drawHandles(g, options, colour, mask);
    drawHandle(g, colour, mask, 0, scaledInstance.getX(), scaledInstance.getY());
    Point2D p = getOtherCorner();
    drawHandle(g, colour, mask, 1, Math.round((float) p.getX()), Math.round((float) p.getY()));
  }

  protected AffineTransform getTransform() {
    synchronized (transformMutex) {
      if (transform == null) {
        // Called only to fill the shared cache with translation and orientation. Its returned copy
        // is thrown away, and the scale is applied on top of the cached value.
        super.getTransform();
        transform.scale(scaledInstance.getHScale(), scaledInstance.getVScale());
      }
      return (AffineTransform) transform.clone();
    }
  }

  private Point2D otherCorner;

  /**
   * Returns the point at which the second handle is drawn.
   */
  public Point2D getOtherCorner() {
    // Cached until the next property change. The bounds listener in the base class only resets the
    // bounds, not this value.
    if (otherCorner == null) {
      AffineTransform t = getTransform();
      Rectangle r = getPictureBounds();
      otherCorner = t.transform(new Point2D.Double((double) r.x + r.width, (double) r.y + r.height), null);
    }
    return otherCorner;
  }

  /**
   * Clears the cached corner before the base class drops its transform, so both are recomputed
   * together.
   */
  public void propertyChange(PropertyChangeEvent event) {
    otherCorner = null;
    super.propertyChange(event);
  }
  public void select(SelectControl sel) {
    sel.pointSelect(1, new Point(scaledInstance.getX(), scaledInstance.getY()));
    Point2D p = getOtherCorner();
    sel.pointSelect(2, new Point(Math.round((float) p.getX()), Math.round((float) p.getY())));

    // Falls back to selecting the whole bounds only when neither corner handle was hit.
    if (!sel.isSelected()) {
      super.select(sel);
    }
  }

  /**
   * Sets the shape instance to manipulate.
   */
  public void setObject(Object object) {
    super.setObject(object);
    scaledInstance = (ScaledPictureInstance) object;
  }

}
