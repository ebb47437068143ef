package com.pelrelix.ds.gradex.base.features;

import java.net.URL;

/**
 * Tells where objects go when models are moved or overridden: maps an object's old URL to its new
 * one.
 */
public interface UrlMap
{
	/**
	 * @return the new URL of the object at aOldUrl; aOldUrl itself if it does not move
	 */
	URL getNewUrl(URL aOldUrl);
}
