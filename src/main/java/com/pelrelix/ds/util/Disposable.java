package com.pelrelix.ds.util;

/**
 * An object that holds resources (listeners, threads, components) to be released when it is no longer used.
 */
public interface Disposable
{
	/**
	 * This releases what the object holds, and the object should not be used afterwards.
	 */
	void dispose();
}
