package com.pelrelix.ds.gradex.util.workmanager;

/**
 * Names the listener type of daemon tasks ({@link WorkManager#runDaemon}).
 */
public interface WorkRunner {

    /** Listener of a daemon task. */
    interface DaemonListener {
    }
}
