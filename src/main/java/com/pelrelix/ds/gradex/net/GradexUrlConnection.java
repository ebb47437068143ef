package com.pelrelix.ds.gradex.net;

import java.net.URL;

/**
 * The connection a resource is stored through.
 */
public interface GradexUrlConnection {
	/**
	 * The address the resource is stored through, as a java.net.URL.
	 */
	URL getURL();
}
