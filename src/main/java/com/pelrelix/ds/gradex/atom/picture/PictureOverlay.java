/*
 * Pins an AWT component to a fixed model point of a PictureView: show adds it to the view's canvas
 * if it has no parent and places it at that point's screen position at its preferred size, and
 * hide removes it again.
 */
package com.pelrelix.ds.gradex.atom.picture;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class PictureOverlay
{
private final Component component;
private final PictureView view;
private final Point modelPoint;
/**
 * Null until show first runs.
 */
private Point viewPoint = null;

public PictureOverlay (PictureView view, Component component, Point modelPoint)
{
  this.component = component;
  this.view = view;
  this.modelPoint = modelPoint;
}

/**
 * @return Bounds of the component even if it is not rendered
 */
public Rectangle getBounds ()
{
  return component.getBounds();
}

public void hide ()
{
  if (component.getParent() != null)
  {
    view.getCanvas().remove(component);
  }
}

public void show ()
{
  if (component.getParent() == null)
  {
    view.getCanvas().add(component);
  }
  // Recomputed on every show, so calling show again repositions the component from the model
  // point.
  viewPoint = view.toScreen(modelPoint);
  Dimension d = component.getPreferredSize();
  component.setBounds(viewPoint.x, viewPoint.y, d.width, d.height);
}

public void repaint ()
{
  component.repaint();
}

}
