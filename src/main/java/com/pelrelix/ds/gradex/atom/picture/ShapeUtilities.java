package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.base.Base;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * General shape processing methods for editing, selecting and other
 * shape editing conditions.
 */							
public class ShapeUtilities
{  

private ShapeUtilities()
{
}

public static void drawHandle(GrGraphics g, Color colour, int mask, int handle, int x, int y)
{
if (isHandleSelected(mask, handle))
{
  g.drawMark (ShapePresenter.HANDLE_SIZE, colour, new Point (x, y));
}
}

public static void drawHandles(ShapePresenter shape, GrGraphics g, DrawOptions options)
{
shape.drawHandles(g, options);
}

protected static boolean selectHandle (SelectControl sel, int handle, Point p)
{
// Hit area is twice HANDLE_SIZE wide around p, e.g. p=(20,30) gives x 15..25, y 25..35.
return sel.rectSelect(sel.handle(handle), new Rectangle(p.x - ShapePresenter.HANDLE_SIZE, 
    p.y - ShapePresenter.HANDLE_SIZE, ShapePresenter.HANDLE_SIZE * 2, ShapePresenter.HANDLE_SIZE * 2));
}

/**
 * Returns the selected handle if and only if one handle has been selected.
 * Otherwise returns -1.
 */
public static int getSelectedHandle (Shape shape)
{
int mask = 0;  
int handle = -1; // mask is a counter - handle is the active handle
int selection= shape.getSelection();

// Unlike SelectControl.getSelectedHandle, this tests "!= 0", so handle 31 is counted.
for (int i= 0; i < 32; i++)
  if ((selection & 1<<i) != 0)
  {
    mask ++;
    handle= i;
  }
return (mask == 1) ? handle : -1;
}

/**
 * @return true if the specified shape is visible and enabled
 */
public static boolean isDrawable (Shape shape)
{
return (shape.isVisible() && Base.isEnabled(shape));
}

public static boolean isEditCandidate (Shape shape)
{
// Only a shape that has some selection and is not read-only can be edited.
return (shape.getSelection() != 0 &&  ! Base.isReadOnly(shape));
}

public static boolean isHandleSelected (Shape shape, int handle)
{
return isHandleSelected(shape.getSelection(), handle);
}

/**
 * Return true if handle is selected. Check this is active. In the case of a
 * Picture Presenter the presenter knows which underlying shape is "active".
 * In the case of a shape a shape was passed into the selectShape() method so
 * all is O.K.
 */
public static boolean isHandleSelected(int mask, int handle)
{
// The handle must be within 0..31; larger values wrap because Java masks the shift count.
if ((mask & (1<<handle)) != 0)
  return true;
else
  return false;
}
}
