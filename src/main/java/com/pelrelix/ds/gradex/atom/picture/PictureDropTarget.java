/*
 * Connects a picture view to drag and drop. The view decides whether a drag is accepted, and drops
 * are handed to the view with a picture-aware context. The target is the shape under the cursor,
 * or the picture itself when no shape is hit.
 */
package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.DropListener;
import com.pelrelix.ds.gradex.atom.customizer.ObjectDropTarget;
import com.pelrelix.ds.gradex.base.features.EditContext;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Gradex picture drop target.
 */
public class PictureDropTarget extends ObjectDropTarget {

    private final AbstractPicture picture;
    private final PictureView view;

    /**
     * @param picture picture dropped onto when no shape is hit
     * @param view picture view
     */
    public PictureDropTarget(AbstractPicture picture, PictureView view) {
        // The view serves both as the session source and as the component; the picture is the
        // default target.
        super(view.getSession(), view, picture);
        this.picture = picture;
        this.view = view;
    }

    protected boolean acceptDrag(DropTargetDragEvent event) {
        return view.acceptDrag(event);
    }

    protected void doDrop(
        EditContext context,
        int dropAction,
        DropTargetDropEvent event,
        AtomTransferable at,
        DropListener dropListener)
        throws Exception {
        // The wrapper adds model coordinates and grid data derived from the drop's display point.
        PictureEditContext pictureContext = new PictureDropTargetContext(context, view);
        view.drop(pictureContext, event, at, dropListener);
    }

    protected Object getObjectForLocation(Point p) {
        Object o = view.findShapeAtPoint(p);
        // Empty space falls back to the picture, so a location always has a target.
        if (o == null) o = picture;
        return o;
    }
}
