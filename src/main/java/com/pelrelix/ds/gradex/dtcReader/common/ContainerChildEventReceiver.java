package com.pelrelix.ds.gradex.dtcReader.common;

import java.util.EventObject;

/**
 * Receives events that concern a child of a container.
 */
public interface ContainerChildEventReceiver {
    /**
     * Called when an event concerning a child of the container occurred.
     */
    public void containerChildEventOccured(EventObject event);
}
