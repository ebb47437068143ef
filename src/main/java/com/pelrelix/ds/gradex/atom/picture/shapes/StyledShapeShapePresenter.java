package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.AbstractShapePresenter;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;

import java.awt.Color;

/**
 * <code>StyledShapeShapePresenter</code> is base class for
 * {@link ShapePresenter}s for {@link StyledShape} instances.
 *
 * @see com.pelrelix.ds.gradex.atom.picture.ShapePresenter
 * @see StyledShape
 */
public abstract class StyledShapeShapePresenter extends AbstractShapePresenter {

  protected StyledShape getStyledShape() {
    // Assumes the object given to setObject() is a StyledShape; anything else throws
    // ClassCastException.
    return (StyledShape) shape;
  }

  /**
   * Sets the fill colour of the shape.
   */
  public boolean setFill(GrGraphics g, DrawOptions options) {
    Color c = getFillColour(options);
    // A null colour means no fill, and the caller then skips filling.
    if (c != null) {
      g.setFill(c);
      return true;
    }
    return false;
  }

  /**
   * Returns the stroke colour of the line.
   */
  public Color getStrokeColour(DrawOptions options) {
    return getStrokeColour(options, getStyledShape().getStrokeColourValue());
  }

  public Color getHighlightableStrokeColour(DrawOptions options) {
    // The highlight colour bypasses the options-based adjustment that is applied to the normal
    // stroke colour.
    return getStyledShape().isHighlighted() ? getStyledShape().getHighlightColourValue() :
      super.getStrokeColour(options, getStyledShape().getStrokeColourValue());
  }
  
  /**
   * Returns the fill colour of the shape.
   */
  public Color getFillColour(DrawOptions options) {
    return super.getFillColour(options, getStyledShape().getFillColourValue());
  }
  
  /**
   * Returns the colour to use in drawing text.
   */
  public Color getTextColour(DrawOptions options) {
    return super.getTextColour(options, getStyledShape().getTextColourValue());
  }
  
  /**
   * Sets the stroke colour of the shape.
   */
  public boolean setStroke(GrGraphics g, DrawOptions options) {
    Color c = getStrokeColour(options);
    // A null colour means no outline, and drawShape() implementations then skip drawing the
    // stroke.
    if (c != null) {
      g.setStroke(c, getStyledShape().getLineWidth(), getStyledShape().getStrokeStyle());
      return true;
    }
    return false;
  }
  public void setStroke(GrGraphics g, Color c) {
    // Applies the given colour as it is, even if null, with no check against the draw options.
    g.setStroke(c, getStyledShape().getLineWidth(), getStyledShape().getStrokeStyle());
  }
}
