package com.pelrelix.ds.gradex.authoring;

/**
 * Is told when a progress source has made progress.
 */
public interface ProgressListener {

    /**
     * Called on whatever thread reports the progress. The source is passed so that one listener
     * can serve several sources.
     */
    void progressChanged(ProgressSource source);
}
