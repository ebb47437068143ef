package com.pelrelix.ds.gradex.atom.picture;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/** An abstract tool. */
public abstract class AbstractPictureTool implements PictureTool {
	
  private PictureCustomizer customizer;
	
  // ////////
  // Bean
  // ////////
	
  /** 
   * Construct an AbstractTool
   */
  public AbstractPictureTool() {
  }
	
  /** 
   * The customizer associated to the tool 
   */
  public PictureCustomizer getCustomizer() {
    return this.customizer;
  }
	
  public void setCustomizer(PictureCustomizer customizer) {
    this.customizer = customizer;
  }
	
  public boolean getRounding() {
    return true;
  }

  public Cursor getCursor() {
    return new Cursor(Cursor.DEFAULT_CURSOR);
  }
	
  /** 
   * Method called when drawing is aborted.
   */
  public int onAbort(PictureView view) {
    // The default abort result is 2, while every other default handler returns 3; callers rely on
    // these numeric codes.
    return 2;
  }
  
	/**
	 * Final, so subclasses override the MouseEvent overload instead; this form always returns 3.
	 */
	public final int onDoubleClick(PictureView view, Point p, boolean shift) {
		return 3;
	}
  /** 
   * Method called when a double click was issued (a double click
   * should usually be a couple of mouse down for the same location).
   */
  public int onDoubleClick(PictureView view, Point p, MouseEvent event) {
    // Default for every event handler is 3; subclasses override only the events they handle.
    return 3;
  }
	
  /** 
   * Method called when a key is hit
   */
  public int onKey(PictureView view, KeyEvent event) {
    return 3;
  }
	
  /** 
   * Method called when the mouse button is pressed
   */
  public int onMouseDown(PictureView view, Point p, MouseEvent event) {
    return 3;
  }
	
  /** 
   * Method called when the mouse position has changed.
   * event may be null for simple mouse moves.
   */
  public int onMouseMove(PictureView view, Point p, MouseEvent event) {
    return 3;
  }
	
  /** 
   * Method called when the right mouse button is pressed.
   */
  public int onMouseRight(PictureView view, Point p, MouseEvent event) {
    return 3;
  }
	
  /** 
   * Method called when the mouse button is released.
   */
  public int onMouseUp(PictureView view, Point p, MouseEvent event) {
    return 3;
  }

  public void dispose() {
  }
}
