package com.pelrelix.ds.gradex.util.workmanager;

import com.pelrelix.ds.gradex.base.WorkerTask;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.lang.reflect.InvocationTargetException;

/**
 * Runs the diagnosis runtime's tasks on its work thread: later, if idle, or waiting for them; modal tasks hold
 * the work thread until {@link #modalComplete()} is called. Higher priorities run first; a context groups tasks
 * so they can be removed together.
 */
public interface WorkManager {

    /**
     * Throws WorkerBusyException when the work thread is busy, instead of queuing the task.
     */
    void runIfIdle(Runnable task, boolean modal) throws WorkerBusyException;

    /**
     * Queues the task and returns at once, without waiting for it to run.
     */
    void runLater(Runnable task, boolean modal);

    /**
     * Blocks the caller until the task has run; a failure in the task surfaces as
     * InvocationTargetException.
     */
    void runAndWait(Runnable task, boolean modal) throws InterruptedException, InvocationTargetException;

    /**
     * The task holds the work thread until modalComplete is called for it.
     */
    void runModal(Runnable task) throws InterruptedException, InvocationTargetException;

    WorkerTask runIfIdle(Runnable task, int priority, boolean modal) throws WorkerBusyException;

    WorkerTask runLater(Runnable task, int priority, boolean modal);

    void runAndWait(Runnable task, int priority, boolean modal) throws InterruptedException, InvocationTargetException;

    /**
     * The context groups the task with others, so removeAllTasks can drop them together.
     */
    WorkerTask runIfIdle(Object context, Runnable task, int priority, boolean modal) throws WorkerBusyException;

    WorkerTask runLater(Object context, Runnable task, int priority, boolean modal);

    /** Runs the task again every interval (ms) until its context is removed. */
    WorkerTask runDaemon(Object context, Runnable task, int interval, boolean runImmediately,
            WorkRunner.DaemonListener listener);

    void runAndWait(Object context, Runnable task, int priority, boolean modal)
            throws InterruptedException, InvocationTargetException;

    boolean isBusy(int priority);

    boolean isBusy();

    boolean isIdle();

    /**
     * Also ends the context's daemon tasks, which repeat until their context is removed.
     */
    void removeAllTasks(Object context);

    int getTaskCount(int priority);

    /** The lock of the innermost modal task now holding the work thread (null if none). */
    ModalLock getPeekLock();

    /**
     * The delay is in ms; with runInWorkTask, the task is queued non-modal on the work thread
     * rather than run on the timer's thread.
     */
    WorkManagerTimedTask scheduleTimedTask(Runnable task, long delay, boolean runInWorkTask);

    WorkManagerTimedTask scheduleTimedTask(Runnable task, int priority, long delay, boolean runInWorkTask);

    void scheduleTimedTask(WorkManagerTimedTask task);

    void cancelTimedTask(WorkManagerTimedTask task);

    void addWorkManagerListener(WorkManagerListener listener);

    void removeWorkManagerListener(WorkManagerListener listener);

    boolean isModal();

    void run(Runnable task, boolean modal) throws WorkerBusyException;

    /** True on the work thread. */
    boolean isInWorkManager();

    void setTacticContext(TacticContext tacticContext);

    TacticContext getCurrentTacticContext();

    /**
     * Ends the modal task now holding the work thread; the throwable overloads store it in that
     * task's ModalLock.
     */
    void modalComplete();

    void modalComplete(ModalLock lock);

    void modalComplete(Throwable throwable);

    void modalComplete(ModalLock lock, Throwable throwable);

    void reset();

    void stop();
}
