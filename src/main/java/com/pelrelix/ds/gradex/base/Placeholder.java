package com.pelrelix.ds.gradex.base;

/**
 * Stands for an object of a type that is not created yet.
 */
public interface Placeholder {
	/**
	 * The class of the object this placeholder stands for.
	 */
	Class<?> getType();
}
