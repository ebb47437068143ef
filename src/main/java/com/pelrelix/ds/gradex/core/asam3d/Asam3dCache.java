package com.pelrelix.ds.gradex.core.asam3d;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Caches a value per key object (e.g. a database object per atom) while the key lives.
 */
public class Asam3dCache<T>
{
	/** Computes the value when it is not cached. */
	public interface Cacher<T, E extends Exception>
	{
		T getValue() throws E;
	}

	/**
	 * Weak keys let an entry go once its key object is no longer referenced elsewhere.
	 */
	private final Map<Object, T> values = new WeakHashMap<>();

	/** The value for the key; computed (and, with useCache, kept) when not cached. */
	public synchronized <E extends Exception> T getValue(boolean useCache, Cacher<T, E> cacher, Object key) throws E
	{
		// containsKey makes a cached null a hit, so a null result is not computed again.
		if (useCache && values.containsKey(key))
		{
			return values.get(key);
		}
		T value = cacher.getValue();
		if (useCache)
		{
			values.put(key, value);
		}
		return value;
	}

	public synchronized void clear()
	{
		values.clear();
	}
}
