package com.beltefen.indiaes.service.interfaces.support;

import com.beltefen.indiaes.service.interfaces.XentryService;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;

import org.xml.sax.Attributes;

/**
 * Base class of kernel services: every life-cycle call does nothing unless a subclass overrides it.
 */
public abstract class XentryServiceSupport implements XentryService {

    /**
     * Volatile so that isStarted, called from another thread, sees the latest start or stop.
     */
    private volatile boolean started;

    @Override
    public void initialize(Attributes attributes) {
        // nothing to configure by default
    }

    @Override
    public void start() throws XentryServiceException {
        started = true;
    }

    @Override
    public void stop() throws XentryServiceException {
        started = false;
    }

    @Override
    public void logout() {
        // nothing to do by default
    }

    @Override
    public void onExit() {
        // nothing to do by default
    }

    /** True between {@link #start()} and {@link #stop()}. */
    public boolean isStarted() {
        return started;
    }

    /**
     * Each concrete service supplies its own id. The support class gives no default.
     */
    public abstract String getServiceId();
}
