package com.pelrelix.ds.gradex.base.features;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The state of one copy operation: which original was copied to which clone, so that an object
 * reached twice is copied once.
 */
public class CloneContext
{
	private final Map<Object, Object> clones = new IdentityHashMap<>();

	public Object getClone(Object original)
	{
		return clones.get(original);
	}

	public void putClone(Object original, Object clone)
	{
		clones.put(original, clone);
	}
}
