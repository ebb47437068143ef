package com.pelrelix.ds.io;

/**
 * A persistent model that replaces itself by another object once read (for example by its singleton).
 */
public interface ReadResolver {

    /**
     * Returns the object used in place of this one after reading.
     */
    Object readResolve(ModelInput in);
}
