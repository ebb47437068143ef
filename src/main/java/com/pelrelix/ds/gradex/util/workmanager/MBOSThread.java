/*
 * Thread that carries the client id of the thread constructing it, both in its name and through
 * getClientId. The id comes from a creating IClientThread, else from the unified manager of a
 * creating work queue, else it defaults to "SERVER".
 */
package com.pelrelix.ds.gradex.util.workmanager;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.properties.PropertyManager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class MBOSThread extends Thread implements IClientThread {

    private static Boolean forceThreadCheck;

    /**
     * Initializers run on the constructing thread, so this is the creator's client id, not the new
     * thread's.
     */
    private String clientId = findClientId();

    public MBOSThread(Runnable runnable, String name) {
        // A creator id "c1" and the name "loader" give "c1: loader".
        super(runnable, findClientId() + ": " + name);
    }

    public MBOSThread(Callable<Void> call, String name) {
        super(new FutureTask<Void>(call), findClientId() + ": " + name);
    }

    public MBOSThread(String name) {
        this((Runnable) null, name);
    }

    public static String findClientId() {
        Thread currentThread = Thread.currentThread();
        if (currentThread instanceof IClientThread) {
            return ((IClientThread) currentThread).getClientId();
        }
        checkWorkThread();
        if ((Object) currentThread instanceof WorkQueue) {
            AbstractWorkManager wm = ((WorkQueue) (Object) currentThread).getWorkManager();
            if (wm instanceof MbosUnifiedWorkManager) {
                return ((MbosUnifiedWorkManager) wm).getClientId();
            }
        }
        return "SERVER";
    }

    private static void checkWorkThread() {
        // The property is read once and cached in the static field.
        if (forceThreadCheck == null) {
            forceThreadCheck = PropertyManager.getBooleanProperty("forceMbosThreadCheck", Boolean.FALSE);
        }
        if (forceThreadCheck) {
            WorkUtilities.checkWorkThread();
        }
    }

    @Override
    public String getClientId() {
        return clientId;
    }
}
