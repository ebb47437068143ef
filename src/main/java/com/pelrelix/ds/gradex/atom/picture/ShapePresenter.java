package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.gradex.picture.Repaintable;

import java.awt.Rectangle;
import java.beans.Customizer;

/**
 * Wrapper class around Shape that handles events on the Shape. 
 * ShapePresenters also act as the controller for underlying shapes 
 * within a shape and cooperates with its gadgets and containers
 */
public interface ShapePresenter 
extends Customizer, BoundProperties, Repaintable
{ 
String PROPERTY_BOUNDS= "bounds" ;
int HANDLE_SIZE= 5;
/**
 * Integer division: HANDLE_SIZE 5 gives 2.
 */
int HALF_HANDLE= HANDLE_SIZE / 2;
/**
 * A negative rectangle marks bounds that are not known; callers must check for it before using the
 * bounds in geometry.
 */
Rectangle UNKNOWN_BOUNDS= new Rectangle(-1, -1, -1, -1);

/**
 * Draw the handles of a ShapePresenter. A presenter knows which underlying shape is currently
 * selected and knows about all underlying shapes internally. A ShapePresenter may draw the 
 * handles of all underlying shapes, including shapes that are also presenters.
 * @param g GraphicsObj used for drawing
 * @param options drawing options
 */
void drawHandles(GrGraphics g, DrawOptions options);

void drawCaret (GrGraphics g, DrawOptions options);

/**
 * Draw the ShapePresenter wrapper object, Picture Presenter or Shape. Care must 
 * be taken not to deal with calling PicturePresenter implementations conditionally 
 * being aware of the implementation - such as IsPicturePresenter() or ShapeID() calls.
 * If this is done it will not allow compatibility with the BFC architecture which 
 * overrides all these methods.
 * @param g GraphicsObj used for drawing
 * @param options drawing options
 */
void drawShape(GrGraphics g, DrawOptions options);
/**
 * Should return bounding rectangle in picture coordinates. Has
 * a special property that bounding rectangle might not be known
 * in the case of BFC shapes. In this case a negative rectangle will
 * be returned but the bounds property will still fire changed
 * notifications. Current
 * implementations of graphics shapes will always return a valid 
 * rectangle
 * @return bounding rectangle of shape in picture coordinate space
 * or UNKNOWN_BOUNDS if coordinate bounds is unknown
 */
Rectangle getBounds();

/**
 * Return gravity points for shape
 */
void getGravityPoints (GravityControl gravity);

/**
 * Return the shape that is wrapped by the PicturePresenter
 */
Shape getShape();

void refresh();

void repaint();

/**
 * Called after a Shape is ready and must be selected. The select() method is called
 * after a single object is selected, such as a button click on an unselected object.<br>
 * Descendent classes of ShapePresenter should define their own select method to select 
 * the ShapePresenter and the wrapped shape.<br> 
 *
 * PRIMARY select changes the selection mask in the SelectControl (PRIMARY) and 
 * expects the specific PicturePresenter to update the shapes selection mask.
 * @param sel Holds selection mask and class info
 */
void select (SelectControl sel);

/**
 * Counterpart to select for SelectControl.SECONDARY; doSelectShape then XORs the mask into the
 * shape's second selection.
 */
void secondSelect (SelectControl sel);

void shapeRemoved ();

/**
 * Return true if control selected, manipulate it.
 */
boolean selectAttached ();

/**
 * Links this presenter to the presenter of the enclosing picture.
 */
void setPicturePresenter(AbstractPicturePicturePresenter presenter);
}
