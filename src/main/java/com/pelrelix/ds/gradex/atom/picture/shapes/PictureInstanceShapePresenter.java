/*
 * Shows another picture inside this one. The instance's picture is fetched on demand, locked, and
 * given a child presenter from this presenter's view. That child is drawn under a transform that
 * translates to the instance's position and applies its rotation as an orientation, and the
 * transform is cached until a property change clears it. Repaint areas from the child are mapped
 * out through the transform and mouse points are mapped back in through its inverse, while child
 * bounds changes recompute this shape's bounds. dispose releases the child presenter and unlocks
 * the picture.
 */
package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.awt.TextPoint;
import com.pelrelix.ds.awt.geom.TransformUtilities;
import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.atom.picture.AbstractShapePresenter;
import com.pelrelix.ds.gradex.atom.picture.ActiveShapePresenter;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.picture.PictureModel;
import com.pelrelix.ds.gradex.picture.PicturePresenter;
import com.pelrelix.ds.gradex.picture.RepaintEvent;
import com.pelrelix.ds.gradex.picture.RepaintListener;
import com.pelrelix.ds.gradex.swing.GradexUI;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * <code>PictureInstanceShapePresenter</code> is a
 * {@link com.pelrelix.ds.gradex.atom.picture.ShapePresenter} for
 * {@link PictureInstance} instances.
 *
 * This presenter draws the instance's picture translated to the
 * instance's position and oriented by its rotation.
 *
 * @see ScaledPictureInstance
 */
public abstract class PictureInstanceShapePresenter extends AbstractShapePresenter implements PropertyChangeListener, ActiveShapePresenter {

  protected PictureInstance instance;
  /**
   * Name of the child presenter's property whose changes trigger setBounds; listeners are added
   * and removed under this same name.
   */
  protected String boundsProperty;
  protected PictureModel picture;
  protected PicturePresenter instancePresenter;
  protected PictureListener pictureListener = new PictureListener();
  /**
   * Cached instance-to-drawing transform; null means it is rebuilt on the next getTransform, and
   * reads and resets hold transformMutex.
   */
  protected AffineTransform transform;
  protected final Object transformMutex = new Object();

  /**
   * Sets the shape instance to manipulate.
   */
  public void setObject(Object object) {
    super.setObject(object);
    instance = (PictureInstance) object;
    boundsProperty = "bounds";
  }

  /**
   * Removes both listeners before disposing the child so it stops calling back; unlocking the
   * picture is left to the caller.
   */
  private void disposePicturePresenter() {
    if (instancePresenter != null) {
      instancePresenter.removeRepaintListener(pictureListener);
      instancePresenter.removePropertyChangeListener(boundsProperty, pictureListener);
      if (instancePresenter instanceof Disposable) {
        ((Disposable) instancePresenter).dispose();
      }
      instancePresenter = null;
    }
  }

  /**
   * Disposes the presenter.
   */
  public void dispose() {
    super.dispose();

    disposePicturePresenter();

    if (picture != null) {
      picture.unlock();
    }
  }

  /**
   * Draw the handles.
   *
   */
  protected void drawHandles(GrGraphics g, DrawOptions options, Color colour, int mask) {
    //Super implementation just draw the bounds.
    drawBounds(g, colour, 1);
  }

  protected Rectangle getMissingBounds() {
    return GrGraphics.getTextBounds(getMissingString(), GrGraphics.getDefaultFont(), new TextPoint(0, 0, 1));
  }

  protected String getMissingString() {
    return instance.getMissingString();
  }

  protected Session getSession() {
    return instance.getSession();
  }

  /**
   * Draws the picture.
   *
   */
  public void drawShape(GrGraphics g, DrawOptions options) {
    DrawOptions pictureOptions = null;
    try {
      // The child draws from a copy so the caller's options stay unchanged; the copy ignores
      // disabled styling but draws unconditionally when the instance is disabled.
      pictureOptions = (DrawOptions) options.clone();
      pictureOptions.setShowDisabled(false);
      pictureOptions.setDrawUnconditionalIfDisabled(!instance.isEnabled());
    } catch (CloneNotSupportedException e) {
      ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0051", e, e);
    }

    if (isDesignTime() && instance != null && instance.isAttached()) {
      Manipulator m = (Manipulator) getSession().getCustomizer(instance, Manipulator.class);
      if (m != null) {
        // At design time, an attached instance whose manipulator reports errors gets its bounds
        // outlined, with black as the default passed to getStrokeColour.
        if (m.getNumErrors() > 0) {
          this.drawBounds(g, getStrokeColour(options, Color.black), 1);
        }
      }
    }

    pushTransform(g);
    // Called for its side effect of bringing instancePresenter in line with the instance's current
    // picture before drawing.
    getPictureModel();
    if (instancePresenter != null) {
      instancePresenter.drawPicture(g, pictureOptions);
    } else {
      //Draw a dummy string.
      g.setFont(GrGraphics.getDefaultFont());
      g.setTextColour(getTextColour(options, Color.black));
      g.drawString(getMissingString(), new TextPoint(0, 0, 1));
    }
    popTransform(g);

    // Drawn after popTransform, so the highlight is in this picture's coordinates rather than the
    // child's.
    if (instance.isHighlighted()) {
      drawBounds(g, GradexUI.highlightColour, 3);
    }
  }

  /**
   * Returns the presentation bounds of the picture, not accounting for
   * any scaling or orientation of the picture instance itself.
   *
   * @return The presentation bounds of the picture, in the picture's native
   * reference frame.
   */
  public Rectangle getPictureBounds() {
    getPictureModel();
    if (instancePresenter != null) {
      return instance.useInstanceBounds() ? instancePresenter.getInstanceBounds() : instancePresenter.getBounds();
    } else {
      return getMissingBounds();
    }
  }

  protected PictureModel getPictureModel() {
    // Comparison is by identity: only a different picture object, or a change to or from null,
    // rebuilds the child presenter.
    PictureModel p = instance.getInstancePicture();
    // A picture is locked only while it is held here. On every change the old presenter is
    // disposed and the old picture unlocked before a new one is created.
    if (p != picture) {
      disposePicturePresenter();
      if (picture != null) {
        picture.unlock();
      }
      picture = p;
      if (picture != null) {
        instancePresenter = getPicturePresenter().getView().createPicturePresenter(picture);
        instancePresenter.addRepaintListener(pictureListener);
        instancePresenter.addPropertyChangeListener(boundsProperty, pictureListener);
        picture.lock();
      }
    }

    return picture;
  }

  // Orientation codes indexed by the instance's rotation.
  private final static int[] orientations = {0, 1, 6, 7};

  protected AffineTransform getTransform() {
    synchronized (transformMutex) {
      if (transform == null) {
        transform = new AffineTransform();
        transform.setToTranslation(instance.getX(), instance.getY());
        // Rotation must be 0 to 3 to index orientations; a clone is returned so callers cannot
        // alter the cached transform.
        TransformUtilities.orientate(transform, orientations[instance.getRotation()]);
      }

      return (AffineTransform) transform.clone();
    }
  }

  public void propertyChange(PropertyChangeEvent event) {
    synchronized (transformMutex) {
      // Any change to the instance drops the cache, so the next getTransform uses the current
      // position and rotation.
      transform = null;
    }

    super.propertyChange(event);
  }
  
  protected void popTransform(GrGraphics g) {
    g.popTransform();
  }
  protected void pushTransform(GrGraphics g) {
    g.pushTransform(getTransform());
  }

  public void select(SelectControl sel) {
    //Super implementation selects the bounds...
    sel.boundsSelect(-1, getBounds());
  }

  public Rectangle getBounds() {
    Rectangle r = super.getBounds();
    // Empty bounds mean none have been computed yet, so they are derived on first request.
    if (r.isEmpty()) {
      setBounds();
      r = super.getBounds();
    }
    return r;
  }

  private Rectangle symbolBounds;

  protected void setBounds() {
    AffineTransform t = getTransform();
    Rectangle r = getPictureBounds();
    Point2D p1 = t.transform(new Point2D.Double(r.x, r.y), null);
    Point2D p2 = t.transform(new Point2D.Double((double) r.x + r.width, (double) r.y + r.height), null);
    // Min and max are taken because the transformed corners need not stay top-left and
    // bottom-right; under a pure translation by (100,50), picture bounds (0,0,20,10) become
    // (100,50,20,10).
    double x1 = Math.min(p1.getX(), p2.getX());
    double y1 = Math.min(p1.getY(), p2.getY());
    double x2 = Math.max(p1.getX(), p2.getX());
    double y2 = Math.max(p1.getY(), p2.getY());
    symbolBounds = new Rectangle(Math.round((float) x1), Math.round((float) y1), Math.round((float) (x2 - x1)), Math.round((float) (y2 - y1)));

    // A copy is passed so that symbolBounds and the stored bounds are separate objects.
    Rectangle b = new Rectangle(symbolBounds);
    setBounds(b);
  }

  private class PictureListener implements RepaintListener, PropertyChangeListener {

    public void repaintArea(RepaintEvent event) {
      // A null area repaints the whole shape; otherwise the child's area is mapped through the
      // transform into this picture's coordinates.
      if (event.getArea() == null) {
        PictureInstanceShapePresenter.this.repaint();
      } else {
        Rectangle r = TransformUtilities.transform(getTransform(), event.getArea());
        PictureInstanceShapePresenter.this.repaint(r);
      }
    }

    public void propertyChange(PropertyChangeEvent event) {
      PictureInstanceShapePresenter.this.setBounds();
    }
  }

  public boolean mouseEvent(DrawOptions options, MouseEvent event, Point drawingPoint) {
    if (instancePresenter != null) {
      try {
        AffineTransform t = getTransform();
        // Maps the drawing point into the child's coordinates and truncates, so under a pure
        // translation by (100,50) the point (130,70) becomes (30,20); a non-invertible transform,
        // such as one with a zero scale, surfaces as SystemRuntimeException.
        Point2D p1 = t.inverseTransform(new Point2D.Double(drawingPoint.x, drawingPoint.y), null);
        return instancePresenter.mouseEvent(options, event, new Point((int) p1.getX(), (int) p1.getY()));
      } catch (NoninvertibleTransformException e) {
        throw new SystemRuntimeException(e);
      }
    }

    // Without a child presenter the event is not handled here.
    return false;
  }
}
