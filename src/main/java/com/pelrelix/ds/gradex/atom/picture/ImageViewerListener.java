package com.pelrelix.ds.gradex.atom.picture;

import java.net.URL;

/**
 * Listener for events from the view wrapped around a picture at
 * the bottom of an atom screen.
 */
public interface ImageViewerListener {
    /**
     * Tells whether the image finished loading successfully.
     */
    public void imageLoaded(boolean success);
    public void requestNavigate(URL url);
}
