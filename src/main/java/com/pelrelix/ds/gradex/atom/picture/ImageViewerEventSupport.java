package com.pelrelix.ds.gradex.atom.picture;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provide support for image viewer events.
 */
public class ImageViewerEventSupport {

    /**
     * Kept in order of addition; adding the same listener twice makes it fire twice.
     */
    private final ArrayList listeners = new ArrayList();

    /**
     * Add a listener.
     */
    public void addListener(ImageViewerListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener.
     */
    public void removeListener(ImageViewerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify listeners that the image has been loaded.
     */
    public void fireImageLoaded(boolean success) {
        // The copy lets a listener add or remove listeners during the callback without breaking
        // the loop.
        List clone = (List)listeners.clone();
        Iterator listenerIter = clone.iterator();
        while (listenerIter.hasNext()) {
            ((ImageViewerListener)listenerIter.next()).imageLoaded(success);
        }
    }

    /**
     * Request that something navigate to the given URL.
     */
    public void fireRequestNavigate(URL url) {
        List clone = (List)listeners.clone();
        Iterator listenerIter = clone.iterator();
        while (listenerIter.hasNext()) {
            ((ImageViewerListener)listenerIter.next()).requestNavigate(url);
        }
    }
}
