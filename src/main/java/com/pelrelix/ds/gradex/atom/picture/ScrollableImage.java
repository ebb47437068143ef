package com.pelrelix.ds.gradex.atom.picture;

import java.awt.geom.Rectangle2D;

/**
 * Interface implemented by Pictures that want to be scrolled.
 * All images in model space and where the pivot point of the image is at 0,0
 */							
public interface ScrollableImage
{
/**
 * Set the listener for change events
 * @param listener
 */
public void setImageScrollListener(ImageBoundsListener listener);

/**
 * Get the bounds of the image, where pivot point of the image is 0,0 so that
 * all other shapes are relative to this pivot point 
 * @return bounds of the image
 */
public Rectangle2D getImageBounds();

/**
 * Notify the listeners that image bounds has changed
 */
void fireImageBoundsChanged();

/**
 * Scroll the image by the relative change in X and Y
 * @param x
 * @param y
 */
public void scrollImage(int x, int y);

/**
 * Interface for listening to change events from the image pivot point
 *
 */
interface ImageBoundsListener
{
/**
 * Notify the listeners that image bounds has changed
 */
public void imageBoundsChanged();
}


}
