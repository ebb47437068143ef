package com.pelrelix.ds.gradex.util.workmanager;

/**
 * A thread that belongs to the client (work manager) of the thread that created it.
 */
public class ClientThread extends Thread implements IClientThread {

    /**
     * A field initializer runs in the constructing thread, so the id is that of the creator, not
     * of the thread being started.
     */
    private final String clientId = MBOSThread.findClientId();

    public ClientThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    @Override
    public String getClientId() {
        return clientId;
    }
}
