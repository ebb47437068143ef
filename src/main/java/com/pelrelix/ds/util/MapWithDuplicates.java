package com.pelrelix.ds.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A map sorted by key that keeps every value put, also under equal keys; values with equal keys
 * come out in the order they were put.
 */
public class MapWithDuplicates<K, V> {
	private final TreeMap<K, List<V>> map = new TreeMap<>();
	private int size;

	public void put(K key, V value) {
		// Keys are compared in their natural order, so they must be Comparable and non-null.
		map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
		// size counts values, not distinct keys.
		size++;
	}

	/** All values in key order. */
	public Collection<V> values() {
		// The list is presized from size, which already counts every value.
		List<V> all = new ArrayList<>(size);
		for (Map.Entry<K, List<V>> e : map.entrySet()) {
			all.addAll(e.getValue());
		}
		return all;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public int size() {
		return size;
	}

	public void clear() {
		map.clear();
		size = 0;
	}
}
