package com.pelrelix.ds.gradex.beans;

import java.lang.reflect.Method;

/**
 * A method that takes arguments, with the argument sets it is to be called with on an object (for
 * example each index of getItemByIndex).
 */
public interface WithArgsMethod {

	/**
	 * The method that is called once for each argument set getArgSets returns.
	 */
	Method getMethod();

	/** The argument lists (each an Object[]) to call the method with on the object; null for none. */
	Object[] getArgSets(Object browsable);
}
