package com.pelrelix.ds.xentry;

/**
 * Interface to be implemented by clients that expect the clientlibrary to load classes.
 */
public interface XentryClassFinder
{
    /**
     * Raw Class return type; XentryClassLoader widens it to Class<?>.
     */
    Class loadClass(String className) throws ClassNotFoundException;
}
