package com.pelrelix.ds.gradex.atom.picture;

import java.awt.Point;
import java.awt.Rectangle;

/** Class to handle selection and deselection of shapes. Supports point-select and area-select
  * depending on the constructor called.
  * Selection pointer for the supplied Picture. If Selection type is POINT_SELECT the
  * selection area is just a point.<br>If selection type is AREA_SELECT then the select area is
  * a Rectangle. A control should handle ANY zoom or scroll values provided by the user. The
  * method SelectControl.selectShape will take care of calculating the actual selection 
  * rectangle and passing results to the correct objects.
  * <p><b>NOTE: </b>If many shapes need to be tested in one pass then the SelectControl may have
  * its constructor called once and the selectShape method repeatedly.
  */
public class SelectControl
{
public static final int POINT_SELECT= 0;
public static final int AREA_SELECT= 1;
public static final int PRIMARY= 0;
public static final int SECONDARY= 1;
private final int m_type;
private final Rectangle m_rect;
private final AbstractPicture m_picture;
private int m_selection;
private Point m_point;

/**
 * Create a SelectControl for pick selection on a picture class. Only shapes
 * that intersect the pick rectangle will add their handle bit-mask to
 * the selection mask.
 * Accuracy of intersection can be controlled by defining a pick rectangle
 * that is smaller than the minimal displayable drawable on the picture.
 */
public SelectControl (AbstractPicture picture, Point p, Rectangle rect)
{
m_picture= picture;
m_type= POINT_SELECT;
m_point= p;
m_rect= rect;
}

/**
 * Create a SelectControl for picking shapes that are intersected by the
 * center-point of the pick object. 
 */
public SelectControl (AbstractPicture picture, Point p)
{
m_picture= picture;
m_type= POINT_SELECT;
m_point= p;
// A 2x2 rectangle centred on p, e.g. p=(10,10) gives x 9..11, y 9..11.
m_rect= new Rectangle(p.x - 1, p.y - 1, 2, 2);
}

/**
 * Create a SelectControl for area selection.
 * In area selection mode each shape is checked for being either entirely
 * enclosed by the selection area, or if selection area should intersect
 * the shape.
 */
public SelectControl (AbstractPicture picture, Rectangle r)
{
m_picture= picture;
m_type= AREA_SELECT;
m_rect= r;
}

/**
 * Create a new SelectControl from an existing one by selecting the same
 * Picture and selection rectangle. The new control will be ready to accept new
 * selections.
 */
public SelectControl (SelectControl sel) 
{
m_picture= sel.m_picture;
m_type= sel.m_type;
m_point= sel.m_point;
m_rect= sel.m_rect;
m_selection= 0;
}

/**
 * Should be called on ShapePresenter after a shape matches the selection criteria
 * @param mask For building up bit-mask
 */
public void addSelection (int mask)
{
// XOR toggles the bits, so adding the same mask twice clears it again rather than keeping it set.
m_selection ^= mask;
}

/**
 * For barriers (Shape Presenters) select if control has selected the Barrier 
 */
public boolean boundsSelect(int mask, ShapePresenter sp)
{
return boundsSelect(mask, sp.getBounds());
}

/**
 * For shapes select all shapes whose bounding rectangles are some where near the select 
 * area
 */
public boolean boundsSelect (int mask, Rectangle bounds)
{
// Once anything is selected, later bounds tests are refused, so only the first matching shape
// contributes its mask.
if (m_selection != 0)
  return false; 
switch (m_type)
{
// Point selection needs only overlap with the pick rectangle; area selection below needs the
// bounds entirely inside it.
case POINT_SELECT:
  if (m_rect.intersects(bounds))
  {
    addSelection(mask);
    return true;
  }
  break;
case AREA_SELECT:
  if (m_rect.contains(bounds))
  {
    addSelection(mask);
    return true;
  }
  break;
default:
  throw new IllegalStateException("m_type undefined for value: " + m_type);
}
return false;
}

public AbstractPicture getPicture ()
{
return m_picture;
}
public Point getPoint ()
{
return m_point;
}
public Rectangle getRect ()
{
return m_rect;
}

/**
 * Returns the selected handle if and only if one handle has been selected.
 * Otherwise returns -1. 
 */
public int getSelectedHandle ()
{
int mask, selected, handle;

mask= 0;  handle=-1; // mask is a counter - handle is the active handle
// Counts set bits; for a selection of 0b0100 the count is 1 and handle 2 is returned, for 0b0110
// the count is 2 and -1 is returned. The test uses "> 0", so bit 31 (a negative int) is never
// counted.
for (int i= 0; i < 32; i++)
  if ((m_selection & handle(i)) > 0)
  {
    mask++;
    handle= i;
  }
selected= (mask == 1) ? handle : -1;
return selected;
}

/**
 * Can be called on ShapePresenter or Barrier (PicturePresenters) 
 * Return copy of selection mask used for bit-wise selection.
 */
public int getSelection ()
{
return m_selection;
}

public int getType ()
{
return m_type;
}

/**
 * Return bit-mask to represent shape handle[0-31]
 */
public int handle (int h)
{
// Valid for h in 0..31; Java masks the shift count, so h=32 yields the same bit as h=0.
return 1 << h; 
}

/**
 * Build up mask of sub object (handle) selections on ShapePresenter. The mask of 
 * selected handle can then be used to decide which sub objects AND operations can be 
 * performed on. E.G. - If all vertices or handles of a GRect are selected, move the rectangle.
 */
public boolean handleSelect (int mask, Point p)
{
if (m_rect.contains(p))
{
  addSelection(mask);
  return true;
}
return false;
}

/**
 * Return true if handle is selected. Check this is active. In the case of a 
 * Picture Presenter the presenter knows which underlying shape is "active". 
 * In the case of a shape a shape was passed into the selectShape() method so 
 * all is O.K.
 */
public boolean isHandleSelected (int handleNo)
{
// As with getSelectedHandle, handle 31 gives a negative value and so never reads as selected here.
if ((m_selection & handle(handleNo)) > 0)
  return true;
else
  return false;
}

public boolean isSelected ()
{
return (m_selection != 0) ? true : false;
}

/**
 * Supply a sloped line used by XERA to represent a PolyArc or Poly[Whatever]
 */
public boolean lineSelect (int mask, Point p1, Point p2)
{
switch (m_type)
{
case POINT_SELECT:
  if (m_rect.intersectsLine(p1.x, p1.y, p2.x, p2.y))
  {
    addSelection(mask);
    return true;
  }
  break;
// Area selection never selects a line; only point selection tests it.
case AREA_SELECT:
  break;
default:
  throw new IllegalStateException("m_type undefined for value: " + m_type);
}
return false;
}

/**
 * Default implementation is to just test if we are in the rectangle. Called by 
 * ShapePresenter during select
 * @param mask For building up bit-mask using addSelection()
 * @param p Test point 
 * @return True if in handles rectangle 
 */
public boolean pointSelect(int mask, Point p)
{
if (m_rect.contains(p))
{
  addSelection(mask);
  return true;
}
return false;
}

/**
 * Called by the ShapePresenter to see if 
 * we intersect a shape. In normal POINT_SELECT we check for a containment (point in 
 * a rectangle) operation. In AREA_SELECT we check for an intersection of two 
 * rectangles. It seems a containment operation will be needed for handle clicking and
 * an intersection operation needed for area selection. Containment is used when there
 * is a small rectangle for testing.
 * @param mask bit-mask to be added to the select mask stored internally of this object. 

 */
public boolean rectSelect (int mask, Rectangle r)
{
boolean selected= false;
switch (m_type)
{
case POINT_SELECT:
  // In point mode m_point must be set; the area-select constructor leaves it null.
  selected= r.contains(m_point);
  break;
case AREA_SELECT:
  selected= r.intersects(m_rect);
  break;
default:
  throw new IllegalStateException("m_type undefined for value: " + m_type);
}
if (selected)
{
  addSelection(mask);
  return true;
}
else
  return selected;
}

/**
 * If ShapePresenter returns null for getShape, nothing is selected. If
 * ShapePresenter does return a shape both are used. 
 * Ask the presenter whether or not it wants to be selected, then XOR the resulting
 * selection into the shape's primary or secondary selection mask.
 * Only shapes whose bounding rectangles intersect the select area can be selected.
 */
public boolean selectShape (ShapePresenter sp, int selectionType)
{
// The mask is reset for each shape so one control can be reused across many shapes in a pass.
m_selection= 0;
Shape shape= sp.getShape();
// Shapes without a wrapped shape, or whose bounds miss the selection rectangle, are never offered
// to the presenter.
if (shape != null && m_rect.intersects(sp.getBounds()))
{
  doSelectShape(selectionType, sp, shape);
}  
// Interface says must return true if shape is now selected 
if (m_selection != 0)
  return true;
else
  return false;
}

protected void doSelectShape(int selectionType, ShapePresenter sp, Shape shape)
{
switch (selectionType)
{
case PRIMARY: 
  sp.select(this);
  // The presenter's collected mask is XORed in, so selecting an already selected handle deselects
  // it.
  shape.setSelection(shape.getSelection() ^ m_selection);
  break;
case SECONDARY: 
  sp.secondSelect(this);
  shape.setSecondSelected(shape.getSecondSelection() ^ m_selection);
  break;
default: 
  throw new IllegalArgumentException( "SelectionType argument must be SelectControl.PRIMARY or SelectControl.SECONDARY");
}
}
}
