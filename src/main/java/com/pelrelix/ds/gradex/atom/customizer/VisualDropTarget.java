package com.pelrelix.ds.gradex.atom.customizer;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * Drop target that draws the drag image directly on its component when the
 * drag system cannot show drag images itself. The image is removed again by
 * repainting the covered area with paintImmediately.
 */

public abstract class VisualDropTarget extends DropTargetAdapter {
	/**
	 * Static: one drag at a time is shared by all drop targets.
	 */
	private static DragDetails dragDetails;
	
	// The component the drag image is drawn on.
	protected JComponent component;
	
	public VisualDropTarget(JComponent comp) {
		component = comp;
	}
	
	public static void clearDragDetails() {
		dragDetails = null;
	}
	
	public static void setDragDetails(DragDetails dd) {
		dragDetails = dd;
	}
	
	protected JComponent getComponent() {
		return component;
	}
	/**
	 * Area of the drag image last drawn on the component.
	 */
	private Rectangle lastDraw;
	
	/**
	 * Removes the lastDraw object from the screen by forcing it to be repainted.
	 *
	 */
	protected void clearDragImage() {
		// Null means nothing is currently drawn, so clearing twice is harmless.
		if (lastDraw != null) {
			component.paintImmediately(lastDraw);
			lastDraw = null;
		}
	}
	
	/**
	 * Draw the drag image in the correct location on the component.
	 * This should be overloaded only when absolutely necessary.
	 * If the drag system supports drag images, nothing is drawn here.
	 */
	
	protected void drawDragImage(DropTargetDragEvent dtde) {
		// Draws only when the platform cannot show drag images itself and details were set.
		if ((component != null) && !DragSource.isDragImageSupported() && dragDetails != null) {
			Point offset = dragDetails.getOffset();
			// Image top-left is the cursor minus the grab offset, e.g. cursor (50,40) with offset
			// (10,5) gives (40,35).
			Point pos = new Point(dtde.getLocation().x - offset.x, dtde.getLocation().y - offset.y);
			// Redraws only when the position moved, avoiding flicker on repeated drag-over events
			// at one spot.
			if (lastDraw == null || lastDraw.x != pos.x || lastDraw.y != pos.y) {
				// The old image must be erased before lastDraw is replaced, or its area is lost.
				clearDragImage();
				lastDraw = new Rectangle(pos.x, pos.y, dragDetails.getImage().getWidth(null), dragDetails.getImage().getHeight(null));
				Graphics2D g2 = (Graphics2D) component.getGraphics();
				g2.drawImage(dragDetails.getImage(), AffineTransform.getTranslateInstance(lastDraw.getX(), lastDraw.getY()), null);
			}
		}
	}
}
