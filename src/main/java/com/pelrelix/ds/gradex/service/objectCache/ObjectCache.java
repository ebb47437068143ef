package com.pelrelix.ds.gradex.service.objectCache;

import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.net.URL;

/**
 * A session service that keeps loaded content by URL, and objects to be disposed with the session.
 */
public interface ObjectCache
{
	/**
	 * The selector a session is asked with to find its object cache.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(ObjectCache.class);

	/** The object the URL names, loaded once. */
	Object getContent(URL url) throws TargetNotFoundException;

	/** Disposes the object (Base.dispose) when the cache ends. */
	void registerDisposableObject(Object object);
}
