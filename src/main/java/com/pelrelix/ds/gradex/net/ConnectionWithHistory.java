package com.pelrelix.ds.gradex.net;

/**
 * A connection to a store that keeps versions; it describes the version of the resource.
 */
public interface ConnectionWithHistory extends GradexUrlConnection {
	/**
	 * Returns a plain Object, so callers must know or check its concrete type.
	 */
	Object getResourceDescription();
}
