package com.pelrelix.ds.gradex.authoring;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a progress source and tells them of progress. By default the progress is
 * counted in percent: step 0 of 100.
 */
public class ProgressSourceSupport implements ProgressSource {

    /**
     * Copy-on-write lets listeners be added or removed while updateProgress iterates. The loop
     * sees the list as it was when the loop began.
     */
    private final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();

    public int getCurrentStep() {
        // Subclasses override these three methods to report real progress.
        return 0;
    }

    public int getNumberOfSteps() {
        return 100;
    }

    public String getProgressString() {
        return null;
    }

    public void addProgressListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that the progress has changed. */
    public void updateProgress() {
        for (ProgressListener l : listeners) {
            l.progressChanged(this);
        }
    }
}
