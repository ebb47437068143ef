package com.pelrelix.ds.gradex.util.workmanager;

/**
 * The work thread of a work manager: runs the tasks its dispatcher hands it until the manager stops.
 */
public class WorkQueue extends Thread {

    private final AbstractWorkManager workManager;

    private final WorkManagerTaskDispatcher dispatcher;

    public WorkQueue(String name, AbstractWorkManager workManager, WorkManagerTaskDispatcher dispatcher) {
        super(name);
        this.workManager = workManager;
        this.dispatcher = dispatcher;
        // The thread is a daemon by default, so it never keeps the JVM alive; UnifiedWorkManager
        // sets the flag again before start.
        setDaemon(true);
    }

    public AbstractWorkManager getWorkManager() {
        return workManager;
    }

    @Override
    public void run() {
        try {
            // The loop ends once dispatchNextTask returns false, which happens when the work
            // manager has stopped.
            while (dispatcher.dispatchNextTask()) {
                // next task
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the exception; the thread then ends.
            Thread.currentThread().interrupt();
        }
    }
}
