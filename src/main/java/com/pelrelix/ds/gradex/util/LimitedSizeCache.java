package com.pelrelix.ds.gradex.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most a given number of entries; when full, the entry used least recently
 * is dropped.
 */
public class LimitedSizeCache
{
	private final Map<Object, Object> map;

	public LimitedSizeCache(final int maxSize)
	{
		// Access order (true) makes get count as a use and also reorder the map, which is why get
		// is synchronized. With maxSize 0 or less, every put is dropped at once.
		map = new LinkedHashMap<Object, Object>(16, 0.75f, true)
		{
			private static final long serialVersionUID = 1L;

			protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest)
			{
				return size() > maxSize;
			}
		};
	}

	public synchronized Object get(Object key)
	{
		return map.get(key);
	}

	public synchronized Object put(Object key, Object value)
	{
		return map.put(key, value);
	}
}
