package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.util.Disposable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Interface implemented by all tools in the Picture Toolbar
 */								
public interface PictureTool extends Disposable
{ 
/** Event was handled with no special processing */
int EVENT_OK= 0;
/** Operation was cancelled, e.g. by pressing ESC */ 
int ABANDONED= 1;
/** Operation is now complete. This is a signal to PictureView to do 
    housekeeping such as adding this shape to the edit list for undo. */
int COMPLETE= 2;
/** The event was not taken into account. */
int IGNORED= 3;

/**
 * Specify that the user has changed the state of the customizer
 */
void setCustomizer(PictureCustomizer customizer);

/**
 * Indicate if this tool should round/snap the co-ordinates to the grid.
 * @return True if the co-ordinates should be rounded, false otherwise.
 *
 */
boolean getRounding();

/** 
* Get the cursor associated with the tool. This method may be 
* invoked before the tool has been attached to a PictureView.
* @return cursor to be displayed when this tool is active
*/
Cursor getCursor();

/** 
 * Called when the server application window has been deactivated, and the current event is being aborted.
 */
int onAbort (PictureView pictureView);

/**
* Called when a mouse double-click occurs on a PictureView
* @param pictureView originating @link(PictureView)
* @param p location of the click
* @param event MouseEvent
*/
int onDoubleClick (PictureView pictureView, Point p, MouseEvent  event);

/**
* Called when a key is pressed on a PictureView
* @param view originating @link(PictureView)
* @param event KeyEvent
* @return one of EVENT_OK, ABANDONED, COMPLETE or IGNORED
*/
int onKey (PictureView view, KeyEvent event);

/**
* Called when a mouse-button press occurs on a PictureView
* @param pictureView originating @link(PictureView)
* @param p location of the click
* @param event MouseEvent
* @return one of EVENT_OK, ABANDONED, COMPLETE or IGNORED
*/
int onMouseDown (PictureView pictureView, Point p, MouseEvent event);

/**
* Called when a mouse pointer move occurs on a PictureView
* @param pictureView originating @link(PictureView)
* @param p location of the pointer
* @param event MouseEvent
* @return one of EVENT_OK, ABANDONED, COMPLETE or IGNORED
*/
int onMouseMove (PictureView pictureView, Point p, MouseEvent event);

/**
* Called when the mouse button is released on a PictureView
* @param pictureView originating @link(PictureView)
* @param p location of the release
* @param event MouseEvent
* @return one of EVENT_OK, ABANDONED, COMPLETE or IGNORED
*/
int onMouseUp (PictureView pictureView, Point p, MouseEvent event);
}
