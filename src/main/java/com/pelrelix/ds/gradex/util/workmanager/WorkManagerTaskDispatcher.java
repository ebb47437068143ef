package com.pelrelix.ds.gradex.util.workmanager;

/**
 * Hands the work thread its tasks one by one.
 */
public interface WorkManagerTaskDispatcher {

    /** Waits for the next task and runs it; returns false once the work manager has stopped. */
    boolean dispatchNextTask() throws InterruptedException;
}
