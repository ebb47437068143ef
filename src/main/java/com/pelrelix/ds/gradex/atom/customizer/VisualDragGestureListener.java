/*
 * Base for drag gesture listeners that start a copy drag with a shared DragSourceListener, after
 * first publishing the drag details to VisualDropTarget so drop targets can draw the image
 * themselves; subclasses supply dragGestureRecognized.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;

/**
 * Basic drag gesture listener for use with VisualDropTargets.
 */

public abstract class VisualDragGestureListener implements DragGestureListener {
	
	protected DragSourceListener listener;
	
	protected VisualDragGestureListener(DragSourceListener ls) {
		listener = ls;
	}

	protected void startDrag(DragGestureEvent dge, Transferable t, DragDetails dragDetails) {
		// This is set even when the details are null, which clears any details left over from an
		// earlier drag.
		VisualDropTarget.setDragDetails(dragDetails);
		if (dragDetails != null) {
			dge.startDrag(DragSource.DefaultCopyNoDrop, dragDetails.getImage(), dragDetails.getOffset(), t, listener);
		} else {
			dge.startDrag(DragSource.DefaultCopyNoDrop, t, listener);
		}
	}
	
	protected void startDrag(DragGestureEvent dge, Transferable t) {
		startDrag(dge, t, null);
	}

}
