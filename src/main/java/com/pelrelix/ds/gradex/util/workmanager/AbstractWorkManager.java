package com.pelrelix.ds.gradex.util.workmanager;

import com.pelrelix.ds.gradex.base.WorkerTask;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.ApplicationLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The task queue of a work manager. Tasks run one at a time on the work thread, higher priority first, in order
 * of arrival within a priority. A modal task ({@link #runModal}) holds its caller until {@link #modalComplete} is
 * called for its lock; meanwhile the work thread goes on running other tasks. Listeners hear when the manager
 * becomes busy or idle.
 */
public abstract class AbstractWorkManager implements WorkManager, WorkManagerTaskDispatcher {

    /** The priority of tasks run without one. */
    public static final int DEFAULT_PRIORITY = 5;

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AbstractWorkManager.class);

    private final Object lock = new Object();

    /**
     * Ordered by Task.compareTo, so poll always yields the highest priority and, within it, the
     * earliest arrival.
     */
    private final PriorityQueue<Task> queue = new PriorityQueue<>();

    /**
     * Nested modal tasks, innermost on top; modalComplete() without a lock completes the top one.
     */
    private final Deque<ModalLock> modalStack = new ArrayDeque<>();

    /**
     * Listeners are called from updateBusy with the lock held, so a listener must not block on
     * another thread that needs this manager. Copy-on-write lets add and remove run without the
     * lock while a notification is iterating.
     */
    private final List<WorkManagerListener> listeners = new CopyOnWriteArrayList<>();

    private final List<Task> daemons = new ArrayList<>();

    /**
     * A daemon thread, so it never keeps the JVM alive. It runs daemon repeaters and timed tasks,
     * and repeaters only enqueue work.
     */
    private final Timer timer = new Timer("WorkManagerTimer", true);

    /**
     * Created lazily by getPeekLock and consumed by the next runModal, so a caller can fetch the
     * lock before the modal task starts.
     */
    private ModalLock nextLock;

    /**
     * The task now executing. execute saves and restores it, so it stays right when runModal runs
     * tasks nested inside another task.
     */
    private Task running;

    /**
     * Tie-breaker that keeps arrival order within one priority.
     */
    private long sequence;

    private boolean stopped;

    private boolean busy;

    private volatile TacticContext tacticContext;

    /** A queued task. */
    private final class Task implements WorkerTask, Comparable<Task> {
        final Object context;
        final Runnable runnable;
        final int priority;
        final long seq;
        Throwable failure;
        boolean done;
        boolean cancelled;
        TimerTask repeater;

        Task(Object context, Runnable runnable, int priority) {
            this.context = context;
            this.runnable = runnable;
            this.priority = priority;
            this.seq = sequence++;
        }

        @Override
        public int compareTo(Task o) {
            // Higher priority first: priority 7 comes before 5. At equal priority, the lower seq
            // comes first.
            return priority != o.priority ? Integer.compare(o.priority, priority) : Long.compare(seq, o.seq);
        }

        /**
         * Returns false once the task is done or already cancelled. A running task is not
         * interrupted, but waitFor stops waiting for it at once.
         */
        @Override
        public boolean cancel() {
            synchronized (lock) {
                if (done || cancelled) {
                    return false;
                }
                cancelled = true;
                queue.remove(this);
                if (repeater != null) {
                    repeater.cancel();
                }
                lock.notifyAll();
                return true;
            }
        }

        @Override
        public boolean isDone() {
            synchronized (lock) {
                return done || cancelled;
            }
        }
    }

    // ---- queueing ------------------------------------------------------------------------------

    private Task enqueue(Object context, Runnable runnable, int priority) {
        synchronized (lock) {
            Task t = new Task(context, runnable, priority);
            // After stop, the task is returned without being queued; waitFor on it returns because
            // stopped is set.
            if (!stopped) {
                queue.add(t);
                lock.notifyAll();
            }
            updateBusy();
            return t;
        }
    }

    @Override
    public boolean dispatchNextTask() throws InterruptedException {
        Task t;
        synchronized (lock) {
            // Waiting in a loop also covers spurious wakeups.
            while (!stopped && queue.isEmpty()) {
                lock.wait();
            }
            if (stopped) {
                return false;
            }
            t = queue.poll();
        }
        // Runs outside the lock, so other threads can enqueue, cancel or query while the task
        // runs.
        execute(t);
        return true;
    }

    private void execute(Task t) {
        Task outer;
        synchronized (lock) {
            outer = running;
            running = t;
            updateBusy();
        }
        Throwable failure = null;
        try {
            t.runnable.run();
        } catch (Throwable e) {
            failure = e;
            LOGGER.error("GRADEX.WORKMANAGER.0001", "Task failed", e);
        }
        synchronized (lock) {
            t.failure = failure;
            t.done = true;
            running = outer;
            updateBusy();
            // Wakes runAndWait callers and runModal loops waiting for this task or for queue
            // changes.
            lock.notifyAll();
        }
    }

    /**
     * Caller must hold the lock. Listeners hear only transitions, not every queue change.
     */
    private void updateBusy() {
        boolean now = running != null || !queue.isEmpty();
        if (now != busy) {
            busy = now;
            for (WorkManagerListener l : listeners) {
                if (now) {
                    l.workManagerBusy(true);
                } else {
                    l.workManagerIdle();
                }
            }
        }
    }

    private void waitFor(Task t) throws InterruptedException, InvocationTargetException {
        synchronized (lock) {
            while (!t.done && !t.cancelled && !stopped) {
                lock.wait();
            }
        }
        // A cancelled task, or one dropped by stop, returns here without an exception.
        if (t.failure != null) {
            throw new InvocationTargetException(t.failure);
        }
    }

    // ---- running -------------------------------------------------------------------------------

    @Override
    public void runLater(Runnable task, boolean modal) {
        runLater(null, task, DEFAULT_PRIORITY, modal);
    }

    @Override
    public WorkerTask runLater(Runnable task, int priority, boolean modal) {
        return runLater(null, task, priority, modal);
    }

    @Override
    public WorkerTask runLater(Object context, Runnable task, int priority, boolean modal) {
        return enqueue(context, task, priority);
    }

    @Override
    public void runIfIdle(Runnable task, boolean modal) throws WorkerBusyException {
        runIfIdle(null, task, DEFAULT_PRIORITY, modal);
    }

    @Override
    public WorkerTask runIfIdle(Runnable task, int priority, boolean modal) throws WorkerBusyException {
        return runIfIdle(null, task, priority, modal);
    }

    @Override
    public WorkerTask runIfIdle(Object context, Runnable task, int priority, boolean modal) throws WorkerBusyException {
        synchronized (lock) {
            // The check and the enqueue share one lock hold, so no other task can slip in between
            // them.
            if (running != null || !queue.isEmpty()) {
                throw new WorkerBusyException("The work manager is busy");
            }
            return enqueue(context, task, priority);
        }
    }

    @Override
    public void run(Runnable task, boolean modal) throws WorkerBusyException {
        // On the work thread the task runs inline even when busy. Elsewhere it is refused when
        // busy and never waited for.
        if (isInWorkManager()) {
            task.run();
        } else {
            runIfIdle(task, modal);
        }
    }

    @Override
    public void runAndWait(Runnable task, boolean modal) throws InterruptedException, InvocationTargetException {
        runAndWait(null, task, DEFAULT_PRIORITY, modal);
    }

    @Override
    public void runAndWait(Runnable task, int priority, boolean modal)
            throws InterruptedException, InvocationTargetException {
        runAndWait(null, task, priority, modal);
    }

    @Override
    public void runAndWait(Object context, Runnable task, int priority, boolean modal)
            throws InterruptedException, InvocationTargetException {
        // Queueing from the work thread and then waiting would block the only thread able to run
        // the task, so it runs inline. Failures are wrapped as on the queued path.
        if (isInWorkManager()) {
            try {
                task.run();
            } catch (RuntimeException | Error e) {
                throw new InvocationTargetException(e);
            }
            return;
        }
        waitFor(enqueue(context, task, priority));
    }

    /** Repeats the task every interval ms (first at once if asked) until its context's tasks are removed. */
    @Override
    public WorkerTask runDaemon(Object context, Runnable task, int interval, boolean runImmediately,
            WorkRunner.DaemonListener listener) {
        // This Task is never queued and serves only as a handle. Each tick enqueues a fresh task
        // with the same context, so removeAllTasks catches both.
        Task daemon = new Task(context, task, DEFAULT_PRIORITY);
        daemon.repeater = new TimerTask() {
            @Override
            public void run() {
                if (!daemon.isDone()) {
                    enqueue(context, task, DEFAULT_PRIORITY);
                }
            }
        };
        synchronized (lock) {
            daemons.add(daemon);
        }
        // Timer rejects a period of 0 or less, so it is raised to at least 1 ms; interval 0
        // repeats every 1 ms.
        timer.schedule(daemon.repeater, runImmediately ? 0 : Math.max(1, interval), Math.max(1, interval));
        return daemon;
    }

    // ---- modal tasks -----------------------------------------------------------------------------

    @Override
    public ModalLock getPeekLock() {
        synchronized (lock) {
            if (nextLock == null) {
                nextLock = new ModalLock();
            }
            return nextLock;
        }
    }

    @Override
    public void runModal(Runnable task) throws InterruptedException, InvocationTargetException {
        ModalLock modal;
        synchronized (lock) {
            modal = getPeekLock();
            // Cleared so the next runModal or getPeekLock gets a fresh lock.
            nextLock = null;
            modalStack.push(modal);
        }
        try {
            // On the work thread, a task that returns normally does not end the modal; the thread
            // keeps running queued tasks until modalComplete is called for this lock. A thrown
            // exception completes it.
            if (isInWorkManager()) {
                try {
                    task.run();
                } catch (RuntimeException | Error e) {
                    modalComplete(modal, e);
                }
                // the work thread goes on running tasks until the modal task is complete
                while (!isComplete(modal)) {
                    Task next;
                    synchronized (lock) {
                        while (!stopped && queue.isEmpty() && !isComplete(modal)) {
                            lock.wait();
                        }
                        if (stopped || isComplete(modal)) {
                            break;
                        }
                        next = queue.poll();
                    }
                    execute(next);
                }
            } else {
                enqueue(null, () -> {
                    try {
                        task.run();
                    } catch (RuntimeException | Error e) {
                        modalComplete(modal, e);
                    }
                }, DEFAULT_PRIORITY);
                synchronized (lock) {
                    while (!stopped && !isComplete(modal)) {
                        lock.wait();
                    }
                }
            }
        } finally {
            // In finally, so isModal turns false even when the wait is interrupted.
            synchronized (lock) {
                modalStack.remove(modal);
            }
        }
        // A modal released by reset, or left incomplete by stop, returns normally.
        if (modal.getThrowable() != null) {
            throw new InvocationTargetException(modal.getThrowable());
        }
    }

    private boolean isComplete(ModalLock modal) {
        return modal.isComplete();
    }

    @Override
    public void modalComplete() {
        modalComplete((Throwable) null);
    }

    @Override
    public void modalComplete(Throwable throwable) {
        ModalLock top;
        synchronized (lock) {
            top = modalStack.peek();
        }
        if (top != null) {
            modalComplete(top, throwable);
        }
    }

    @Override
    public void modalComplete(ModalLock modal) {
        modalComplete(modal, null);
    }

    @Override
    public void modalComplete(ModalLock modal, Throwable throwable) {
        synchronized (lock) {
            // The first completion wins, and a later throwable is ignored. notifyAll still runs so
            // waiters recheck.
            if (!modal.isComplete()) {
                modal.complete(throwable);
            }
            lock.notifyAll();
        }
    }

    @Override
    public boolean isModal() {
        synchronized (lock) {
            return !modalStack.isEmpty();
        }
    }

    // ---- state ---------------------------------------------------------------------------------

    @Override
    public boolean isBusy(int priority) {
        synchronized (lock) {
            // Counts the running task and queued tasks at this priority or higher.
            if (running != null && running.priority >= priority) {
                return true;
            }
            for (Task t : queue) {
                if (t.priority >= priority) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean isBusy() {
        synchronized (lock) {
            return running != null || !queue.isEmpty();
        }
    }

    @Override
    public boolean isIdle() {
        return !isBusy();
    }

    @Override
    public void removeAllTasks(Object context) {
        synchronized (lock) {
            // Contexts are compared by identity; a null context matches every task queued without
            // one.
            queue.removeIf(t -> {
                if (t.context == context) {
                    t.cancelled = true;
                    return true;
                }
                return false;
            });
            for (Iterator<Task> it = daemons.iterator(); it.hasNext();) {
                Task d = it.next();
                if (d.context == context) {
                    d.cancel();
                    it.remove();
                }
            }
            updateBusy();
            lock.notifyAll();
        }
    }

    @Override
    public int getTaskCount(int priority) {
        synchronized (lock) {
            int n = 0;
            for (Task t : queue) {
                if (t.priority == priority) {
                    n++;
                }
            }
            return n;
        }
    }

    // ---- timed tasks -----------------------------------------------------------------------------

    @Override
    public WorkManagerTimedTask scheduleTimedTask(Runnable task, long delay, boolean runInWorkTask) {
        return scheduleTimedTask(task, DEFAULT_PRIORITY, delay, runInWorkTask);
    }

    @Override
    public WorkManagerTimedTask scheduleTimedTask(Runnable task, int priority, long delay, boolean runInWorkTask) {
        WorkManagerTimedTask timed = new WorkManagerTimedTask(task, priority, delay, runInWorkTask);
        scheduleTimedTask(timed);
        return timed;
    }

    @Override
    public void scheduleTimedTask(WorkManagerTimedTask task) {
        task.setWorkManager(this);
        // Timer rejects a negative delay, so it is clamped to 0.
        timer.schedule(task, Math.max(0, task.getDelay()));
    }

    @Override
    public void cancelTimedTask(WorkManagerTimedTask task) {
        task.cancel();
        // Drops cancelled entries from the timer's queue.
        timer.purge();
    }

    // ---- listeners, context, life cycle -------------------------------------------------------------

    @Override
    public void addWorkManagerListener(WorkManagerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeWorkManagerListener(WorkManagerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setTacticContext(TacticContext context) {
        this.tacticContext = context;
    }

    /** The tactic context of the work; none for a thread that runs without one (TacticContextSuppressed). */
    @Override
    public TacticContext getCurrentTacticContext() {
        return com.pelrelix.ds.gradex.tactic.TacticContextSuppressed.isSuppressed(Thread.currentThread()) ? null : tacticContext;
    }

    /** Drops all queued tasks and releases all modal waits. */
    @Override
    public void reset() {
        synchronized (lock) {
            // Marked cancelled so runAndWait callers stop waiting for them.
            for (Task t : queue) {
                t.cancelled = true;
            }
            queue.clear();
            for (ModalLock modal : modalStack) {
                if (!modal.isComplete()) {
                    // Completed without a throwable, so each waiting runModal returns normally.
                    modal.complete(null);
                }
            }
            updateBusy();
            lock.notifyAll();
        }
    }

    /** Stops the work thread; queued tasks are dropped. */
    @Override
    public void stop() {
        synchronized (lock) {
            // Permanent: every wait loop exits and later tasks are never queued. Once the timer is
            // cancelled, Timer throws IllegalStateException from runDaemon and scheduleTimedTask.
            stopped = true;
            queue.clear();
            lock.notifyAll();
        }
        timer.cancel();
    }

    /** Stops the work manager for good. */
    public void dispose() {
        stop();
    }
}
