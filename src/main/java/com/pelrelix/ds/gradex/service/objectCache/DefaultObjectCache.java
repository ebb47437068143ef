package com.pelrelix.ds.gradex.service.objectCache;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.service.AbstractService;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object cache of a session: loads content through the session and records, per URL, when and
 * how often it was loaded; objects registered as disposable are disposed with the cache.
 */
public class DefaultObjectCache extends AbstractService implements ObjectCache {

	/**
	 * Concurrent map, so getContent may record loads without holding the cache's lock.
	 */
	private final Map<String, ResourceReference> references = new ConcurrentHashMap<>();
	/**
	 * Plain list, touched only in the synchronized register and dispose methods.
	 */
	private final List<Object> disposables = new ArrayList<>();

	@Override
	public Object getContent(URL url) throws TargetNotFoundException {
		// The reference is recorded only after a successful load; a TargetNotFoundException leaves
		// no entry for the URL.
		Object content = Base.getContent(getSession(), url);
		// Keyed by external form, so equal URLs share one reference; computeIfAbsent keeps
		// concurrent first loads to one reference.
		references.computeIfAbsent(url.toExternalForm(), k -> new ResourceReference(url)).loaded();
		return content;
	}

	/** What the cache knows of the URL's resource; null when it was not loaded through the cache. */
	public ResourceReference getResourceReference(URL url) {
		return url == null ? null : references.get(url.toExternalForm());
	}

	@Override
	public synchronized void registerDisposableObject(Object object) {
		disposables.add(object);
	}

	@Override
	protected synchronized void dispose() {
		// Disposed in registration order, then both lists are emptied before the base class ends
		// the service.
		for (Object o : disposables) {
			Base.dispose(o);
		}
		disposables.clear();
		references.clear();
		super.dispose();
	}
}
