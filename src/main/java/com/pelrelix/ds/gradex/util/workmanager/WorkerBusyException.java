package com.pelrelix.ds.gradex.util.workmanager;

/**
 * The work thread is busy, so a task to run only if idle was not run.
 */
public class WorkerBusyException extends Exception {

    /**
     * Fixed, so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public WorkerBusyException(String message) {
        super(message);
    }
}
