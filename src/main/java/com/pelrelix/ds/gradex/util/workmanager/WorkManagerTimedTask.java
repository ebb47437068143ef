package com.pelrelix.ds.gradex.util.workmanager;

import java.util.TimerTask;

/**
 * A task run after a delay (ms), on the work thread if asked, with a priority.
 */
public class WorkManagerTimedTask extends TimerTask {

    private final Runnable task;
    private final int priority;
    private final long delay;
    private final boolean runInWorkTask;
    /**
     * Volatile because the scheduling thread writes it and the timer's thread reads it in run.
     */
    private volatile WorkManager workManager;

    public WorkManagerTimedTask(Runnable task, int priority, long delay, boolean runInWorkTask) {
        this.task = task;
        this.priority = priority;
        this.delay = delay;
        this.runInWorkTask = runInWorkTask;
    }

    /** Set by the work manager that schedules the task. */
    void setWorkManager(WorkManager workManager) {
        this.workManager = workManager;
    }

    public long getDelay() {
        return delay;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
        // Without a work manager, or when not asked to, the task runs directly on the timer's
        // thread; otherwise it is queued non-modal at its priority.
        if (runInWorkTask && workManager != null) {
            workManager.runLater(task, priority, false);
        } else {
            task.run();
        }
    }
}
