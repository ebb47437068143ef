package com.pelrelix.ds.gradex.util.workmanager;

/**
 * MBOS use this UnifiedWorkManager implementation,
 * it is create from {@link MbosWorkManager},
 * it has knowledge of clientId, and separate its threads from
 * those threads in other MbosUnifiedWorkManager instances.
 */
public class MbosUnifiedWorkManager extends UnifiedWorkManager implements IClientThread {

    private String clientId;

    public MbosUnifiedWorkManager(String clientId) {
        // init runs only after clientId is set, so queues created during init are named with the
        // client id rather than null.
        super(true);
        this.clientId = clientId;
        init();
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    protected WorkQueue createWorkQueue(String name, WorkManagerTaskDispatcher dispatcher) {

        // Prefixing the client id keeps queue names distinct between clients, e.g. "client7: "
        // before the parent's name.
        return super.createWorkQueue(clientId + ": " + name, dispatcher);
    }

}
