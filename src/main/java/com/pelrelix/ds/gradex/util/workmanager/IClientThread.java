package com.pelrelix.ds.gradex.util.workmanager;

/**
 * Mark interface to identify a threads belongs to a specific client,
 * if there are multi client appear in a jvm, each client's threads have their
 * own client id valued, from {@link #getClientId()}, even the thread was lend to others.
 */
public interface IClientThread {

    /**
     * Get the clientId identify a client,
     * the client identifier can have set by client self or auto-created by Mbos receiving a connection.
     *
     * @return client identifier
     */
    public String getClientId();

}
