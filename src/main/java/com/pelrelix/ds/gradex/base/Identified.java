package com.pelrelix.ds.gradex.base;

/**
 * An object with an identifier.
 */
public interface Identified
{
	/**
	 * The identifier that names the object, for example as a path segment of a model URL.
	 */
	String getIdentifier();
}
