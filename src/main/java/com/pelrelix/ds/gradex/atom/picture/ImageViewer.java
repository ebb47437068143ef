package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.base.customizers.Viewer;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.awt.Point;

/**
 * Extends the viewer interface by adding a communication mechanism between the
 * kit editor and the viewer.
 */
public interface ImageViewer extends Viewer {
	/**
	 * Interaction modes passed to setMode.
	 */
	public static final int MODE_NO_PANNING = -1;

	// Interaction mode constants
	public static final int MODE_PANNING = 0;
    public static final int MODE_ZOOM_AREA = 1;
    
	/**
	 * Listeners get load completion and navigate requests.
	 */
	public abstract void addImageViewerListener(ImageViewerListener l);
	public abstract void removeImageViewerListener(ImageViewerListener l);
	
	public Point getCurrentMousePosition();

	public ImageViewerEventSupport getEventSupport();

	/**
	 * Used to indicate that the image has completed loading.
	 * @param success indicates if it was loaded successfully or not
	 */
	public abstract void imageLoadingComplete(boolean success);
    
    public TacticContext getTacticContext();

    public void setMode(int mode);
}
