package com.pelrelix.ds.gradex.util.workmanager;

/**
 * A work manager with one work thread for all priorities. {@link #init()} starts the thread; it is called by the
 * constructor of the concrete class once it is set up.
 */
public class UnifiedWorkManager extends AbstractWorkManager {

    private final boolean daemon;

    private WorkQueue workQueue;

    public UnifiedWorkManager(boolean daemon) {
        this.daemon = daemon;
    }

    /** Creates and starts the work thread. */
    protected synchronized void init() {
        // The null check means a second call never starts a second work thread.
        if (workQueue == null) {
            workQueue = createWorkQueue("WorkQueue", this);
            // setDaemon must come before start, since Thread rejects it once the thread is
            // running.
            workQueue.setDaemon(daemon);
            workQueue.start();
        }
    }

    protected WorkQueue createWorkQueue(String name, WorkManagerTaskDispatcher dispatcher) {
        return new WorkQueue(name, this, dispatcher);
    }

    @Override
    public boolean isInWorkManager() {
        // Before init, workQueue is null, so this returns false on every thread.
        return Thread.currentThread() == workQueue;
    }
}
