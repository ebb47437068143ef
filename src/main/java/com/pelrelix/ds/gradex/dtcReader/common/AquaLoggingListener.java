package com.pelrelix.ds.gradex.dtcReader.common;

/**
 * Receives a callback once logging has finished.
 */
public interface AquaLoggingListener {
    /**
     * Called when logging is complete.
     */
    void loggingComplete();
}
