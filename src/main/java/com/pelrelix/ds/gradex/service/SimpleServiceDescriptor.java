package com.pelrelix.ds.gradex.service;

/**
 * Names a session service by its class (the selector the session matches services with).
 */
public class SimpleServiceDescriptor extends SimpleServiceSelector {

    /**
     * Compares and matches like a SimpleServiceSelector of the same class.
     */
    public SimpleServiceDescriptor(Class<?> serviceClass) {
        super(serviceClass);
    }
}
