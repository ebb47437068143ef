package com.pelrelix.ds.gradex.authoring;

/**
 * Something whose progress a progress item shows: the current step of a number of steps, and a text.
 */
public interface ProgressSource {

    int getCurrentStep();

    /**
     * The maximum against which getCurrentStep is read.
     */
    int getNumberOfSteps();

    /**
     * May be null. The progress presenter then updates only the value and the maximum.
     */
    String getProgressString();

    void addProgressListener(ProgressListener listener);

    void removeProgressListener(ProgressListener listener);
}
