/*
 * Routes each work-manager operation to a per-client MbosUnifiedWorkManager chosen from the
 * calling thread. A work queue thread uses its own manager, an IClientThread uses the manager for
 * its client id, and any other thread uses the id stored by setThreadClientId. Managers are built
 * on first lookup and kept in a map seeded with the generic "SERVER" manager, which also serves
 * threads that match nothing. Callers drop a client with stopClientAndRemoveWM, while the static
 * getClientInstance returns the resolved manager directly.
 */
package com.pelrelix.ds.gradex.util.workmanager;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.WorkerTask;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.ApplicationLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * this class will used in MBOS, it is a{@link WorkManager} wrapper,
 * it will hold several {@link MbosUnifiedWorkManager}, per each client,
 * then interaction with client is finally go to the specific {@link MbosUnifiedWorkManager} for each client.
 */
public class MbosWorkManager implements WorkManager {
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(MbosWorkManager.class);

    private MbosUnifiedWorkManager genericWorkManager;
    /**
     * Static and per thread, this holds the client id set by setThreadClientId. It is consulted
     * only for threads that are neither work queues nor IClientThreads.
     */
    private static ThreadLocal<String> clientIdStore = new ThreadLocal<>();

    /**
     * This is a plain HashMap, so the lookups in getClietWorkManager synchronize on the map,
     * because computeIfAbsent may insert.
     */
    private Map<String, MbosUnifiedWorkManager> workManagers = new HashMap<>();
    private static final String GENERIC_ID = "SERVER";

    public MbosWorkManager() {
        super();
        // Seeding the map means a "SERVER" lookup returns this same instance instead of building
        // another.
        genericWorkManager = new MbosUnifiedWorkManager(GENERIC_ID);
        workManagers.put(GENERIC_ID, genericWorkManager);
    }

    /**
     * Resolution order matters: a work queue thread wins even if it also implements IClientThread.
     * The thread's own client id comes next, then the thread-local id.
     */
    private AbstractWorkManager getClietWorkManager() {
        Thread currentThread = Thread.currentThread();
        // A queue thread reports its own manager, so the map is not touched.
        if ((Object) currentThread instanceof WorkQueue) {
            return ((WorkQueue) (Object) Thread.currentThread()).getWorkManager();
        } else if (currentThread instanceof IClientThread) {
            synchronized (workManagers) {
                return this.getClientWorkManager(((IClientThread) currentThread).getClientId());
            }
        } else {
            // Lookups and creation through getClientWorkManager are serialized on the map, as on
            // the IClientThread branch above.
            synchronized (workManagers) {
                // Null means setThreadClientId was never called on this thread, which then falls
                // through to the generic manager.
                String clientId = clientIdStore.get();
                if (clientId != null) {
                    return getClientWorkManager(clientId);
                }
            }
        }
        // thread could not be matched to a client: fall back to the generic work manager
        clientIdStore.set(GENERIC_ID);
        // Because the thread-local now holds "SERVER", later calls from this thread take the
        // branch above and reach the generic manager through the map. The error is therefore
        // logged once per thread until another id is set.
        LOGGER.error("FATAL\n", "WorkThread not matched correctly",
            new Exception("Work thread match error"));
        return genericWorkManager;
    }

    private MbosUnifiedWorkManager getClientWorkManager(String clientId) {
        // Creates managers on first use: a first call with "c7" builds one whose queue names start
        // with "c7: " and stores it for later calls.
        return workManagers.computeIfAbsent(clientId, cid -> new MbosUnifiedWorkManager(cid));

    }

    /**
     * Affects only the calling thread; set it before using the work manager from a plain thread.
     */
    public static void setThreadClientId(String clientId) {
        clientIdStore.set(clientId);
    }

    public static boolean checkThreadClientId(String clientId) {
        // Compares the calling thread's stored id with the argument.
        return clientIdStore.get().equals(clientId);
    }

    /**
     * When the global instance is this class, returns the caller's client manager itself, letting
     * callers skip the per-call lookup; any other instance is returned as is.
     */
    public static WorkManager getClientInstance() {
        WorkManager wm = WorkUtilities.getInstance();
        if (wm instanceof MbosWorkManager) {
            return ((MbosWorkManager) wm).getClietWorkManager();
        }
        return wm;
    }

    public void stopClientAndRemoveWM(String id) {
        // The generic manager is never disposed or removed; a removed client id gets a fresh
        // manager if it is looked up again.
        if (!GENERIC_ID.equals(id)) {
            MbosUnifiedWorkManager workManager = workManagers.get(id);
            workManager.dispose();
            workManagers.remove(id);
        }

    }

    public void runIfIdle(Runnable task, boolean modal) throws WorkerBusyException {
        // Each delegating method resolves the manager anew, so the calling thread's client at call
        // time picks the target.
        getClietWorkManager().runIfIdle(task, modal);

    }

    public void runLater(Runnable task, boolean modal) {
        getClietWorkManager().runLater(task, modal);

    }

    public void runAndWait(Runnable task, boolean modal) throws InterruptedException, InvocationTargetException {
        getClietWorkManager().runAndWait(task, modal);
    }

    @Override
    public void runModal(Runnable task) throws InterruptedException, InvocationTargetException {
        getClietWorkManager().runModal(task);
    }

    public WorkerTask runIfIdle(Runnable task, int priority, boolean modal) throws WorkerBusyException {
        return getClietWorkManager().runIfIdle(task, priority, modal);

    }

    public WorkerTask runLater(Runnable task, int priority, boolean modal) {
        return getClietWorkManager().runLater(task, priority, modal);
    }

    public void runAndWait(Runnable task, int priority, boolean modal) throws InterruptedException,
            InvocationTargetException {
        getClietWorkManager().runAndWait(task, priority, modal);

    }

    public WorkerTask runIfIdle(Object context, Runnable task, int priority, boolean modal) throws WorkerBusyException {
        return getClietWorkManager().runIfIdle(context, task, priority, modal);
    }

    public WorkerTask runLater(Object context, Runnable task, int priority, boolean modal) {
        return getClietWorkManager().runLater(context, task, priority, modal);

    }

    public WorkerTask runDaemon(Object context, Runnable task, int interval, boolean runImmediately,
            WorkRunner.DaemonListener listener) {
        // The daemon is registered with the caller's client manager only.
        return getClietWorkManager().runDaemon(context, task, interval, runImmediately, listener);
    }

    public void runAndWait(Object context, Runnable task, int priority, boolean modal) throws InterruptedException,
            InvocationTargetException {
        getClietWorkManager().runAndWait(context, task, priority, modal);

    }

    public boolean isBusy(int priority) {
        return getClietWorkManager().isBusy(priority);
    }

    public boolean isBusy() {
        return getClietWorkManager().isBusy();
    }

    public boolean isIdle() {
        return getClietWorkManager().isIdle();

    }

    public void removeAllTasks(Object context) {
        getClietWorkManager().removeAllTasks(context);

    }

    public int getTaskCount(int priority) {
        return getClietWorkManager().getTaskCount(priority);
    }

    @Override
    public ModalLock getPeekLock() {
        return getClietWorkManager().getPeekLock();
    }

    @Override
    public WorkManagerTimedTask scheduleTimedTask(Runnable task, long delay, boolean runInWorkTask) {
        return getClietWorkManager().scheduleTimedTask(task, delay, runInWorkTask);
    }

    public WorkManagerTimedTask scheduleTimedTask(Runnable task, int priority, long delay, boolean runInWorkTask) {
        return getClietWorkManager().scheduleTimedTask(task, priority, delay, runInWorkTask);

    }

    public void scheduleTimedTask(WorkManagerTimedTask task) {
        getClietWorkManager().scheduleTimedTask(task);

    }

    @Override
    public void cancelTimedTask(WorkManagerTimedTask task) {
        getClietWorkManager().cancelTimedTask(task);
    }

    public void addWorkManagerListener(WorkManagerListener listener) {
        getClietWorkManager().addWorkManagerListener(listener);

    }

    public void removeWorkManagerListener(WorkManagerListener listener) {
        getClietWorkManager().removeWorkManagerListener(listener);

    }

    public boolean isModal() {
        return getClietWorkManager().isModal();
    }

    public void run(Runnable task, boolean modal) throws WorkerBusyException {
        getClietWorkManager().run(task, modal);

    }

    public boolean isInWorkManager() {
        return getClietWorkManager().isInWorkManager();
    }

    public void setTacticContext(TacticContext tacticContext) {
        getClietWorkManager().setTacticContext(tacticContext);

    }

    public TacticContext getCurrentTacticContext() {
        return getClietWorkManager().getCurrentTacticContext();
    }

    public void modalComplete() {
        getClietWorkManager().modalComplete();

    }

    @Override
    public void modalComplete(ModalLock lock) {
        // The lock goes to the manager the calling thread resolves to, so completion reaches the
        // issuing manager only when both threads map to the same client.
        getClietWorkManager().modalComplete(lock);

    }

    public void modalComplete(Throwable throwable) {
        getClietWorkManager().modalComplete(throwable);

    }

    public void modalComplete(ModalLock lock, Throwable throwable) {
        getClietWorkManager().modalComplete(lock, throwable);
    }

    public void reset() {
        // Resets only the caller's client manager, not every client's.
        getClietWorkManager().reset();
    }

    public void stop() {
        // Stops only the caller's client manager; other managers in the map are not touched.
        getClietWorkManager().stop();
    }

}
