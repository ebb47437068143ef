package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.base.Customizer2;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Collection;

public interface ImageContainer extends Customizer2, Disposable {
    /**
     * Zoom in and out are reciprocal, so one step each way returns to the starting scale.
     */
    public float ZOOM_IN = 1.5f;
    public float ZOOM_OUT = 1f/1.5f;

    public void zoomIn();
    public void zoomOut();
    public void zoomArea(Rectangle r);
    public void zoomFitHeight();
    public void zoomFitWidth();
    
    public Collection getActions();
    
    public void pan(int deltaX, int deltaY);
    
    public Component getImageComponent();

    public void setImageViewer(ImageViewer imageViewer);

    /**
     * Show the contents of the image at an appropriate zoom level.  For
     * image types that have a set zoom level, we'll show it at that zoom
     * level, and drawn a bit bigger if necessary.  For other image types, we'll
     * scale it to a generally useful zoom.
     */
    public void doInitialZoom();
    
    public void setTacticContext(TacticContext tacticContext);

    /**
     * Set whether or not the user can request zoom changes.  If this has been
     * turned off, then the image must fit the available space exactly.
     * @param zoomAllowed whether to allow the user to zoom
     */
    public void setZoomAllowed(boolean zoomAllowed);
}
