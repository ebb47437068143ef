package com.pelrelix.ds.gradex.service.configuration;

import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.util.Map;
import java.util.Objects;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A session service holding values for the life of the session, by owner (any object, usually a model
 * object or a Configurable key) and name. Listeners hear of changes made with notification.
 */
public class Configuration extends AbstractService
{
	public static final ServiceSelector serviceSelector = new SimpleServiceSelector(Configuration.class);

	/**
	 * Guarded by this; the inner maps are created and changed only under that lock.
	 */
	private final Map<Object, Map<String, Object>> values = new HashMap<>();
	private final CopyOnWriteArrayList<ConfigurationListener> listeners = new CopyOnWriteArrayList<>();

	public synchronized Object getValue(Object owner, String name)
	{
		Map<String, Object> m = values.get(owner);
		return m == null ? null : m.get(name);
	}

	/**
	 * Stores the value without notifying listeners.
	 */
	public void setValue(Object owner, String name, Object value)
	{
		setValue(owner, name, value, false);
	}

	/** Sets the value (null removes it); with notify, the listeners hear of a change. */
	public void setValue(Object owner, String name, Object value, boolean notify)
	{
		Object old;
		synchronized (this)
		{
			// An owner whose values are all removed keeps its empty inner map.
			Map<String, Object> m = values.computeIfAbsent(owner, k -> new ConcurrentHashMap<>());
			old = value == null ? m.remove(name) : m.put(name, value);
		}
		// Listeners run outside the lock and only on a real change, so setting an equal value or
		// removing a missing one notifies no one.
		if (notify && !Objects.equals(old, value))
		{
			ConfigurationChangeEvent event = new ConfigurationChangeEvent(owner, name, old, value);
			for (ConfigurationListener l : listeners)
			{
				l.configurationChanged(event);
			}
		}
	}

	public void addConfigurationListener(ConfigurationListener listener)
	{
		// Adding the same listener twice registers it once.
		listeners.addIfAbsent(listener);
	}

	public void removeConfigurationListener(ConfigurationListener listener)
	{
		listeners.remove(listener);
	}

	protected void dispose()
	{
		synchronized (this)
		{
			values.clear();
		}
		listeners.clear();
		super.dispose();
	}
}
