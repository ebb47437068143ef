package com.pelrelix.ds.gradex.base;

/**
 * A task handed to the work manager: it can be cancelled until it runs.
 */
public interface WorkerTask {

    /** Cancels the task if it has not run yet; returns false if it already ran or was cancelled. */
    boolean cancel();

    boolean isDone();
}
