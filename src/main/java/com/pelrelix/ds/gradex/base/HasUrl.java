package com.pelrelix.ds.gradex.base;

import java.net.URL;

/**
 * An object that knows the URL it is found under.
 */
public interface HasUrl
{
	/**
	 * The URL under which this object can be looked up again.
	 */
	URL getUrl();
}
