package com.pelrelix.ds.util;

/** Wraps an object and delegates toString to it.
 */
public class Revision {

    private final Object thisObj;

    public Revision(final Object o) {
        thisObj = o;
    }

    /**
     * Throws NullPointerException if it was built with null.
     */
    public String toString() {
        return thisObj.toString();
    }

}
