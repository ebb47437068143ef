/*
 * Wraps each task in a ClientThread named by the prefix plus a running number.
 */
package com.pelrelix.ds.gradex.util.workmanager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * create ThreadName specific to MBOS from factory .
 */
public class ClientThreadFactory implements ThreadFactory {

    /**
     * The counter is static, so numbers run on across all factories: factories "a" and "b" used
     * alternately yield a1, b2, a3.
     */
    private static AtomicInteger threadNumber = new AtomicInteger(1);

    private String prefix;

    public ClientThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new ClientThread(r, prefix + threadNumber.getAndIncrement());
    }

}
