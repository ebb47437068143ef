package com.pelrelix.ds.gradex.simulation.defaultvalues;

import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default values of simulated parameters (by identifier) for device-less runs, when enabled.
 */
public class SimulationDefaultValuesService extends AbstractService
{
	public static final ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(SimulationDefaultValuesService.class);

	/**
	 * A ConcurrentHashMap rejects null keys and values, so setDefaultValue throws
	 * NullPointerException on either.
	 */
	private final Map<String, Object> defaults = new ConcurrentHashMap<>();
	private volatile boolean defaultEnabled;

	public boolean isDefaultEnabled()
	{
		return defaultEnabled;
	}

	public void setDefaultValue(String identifier, Object value)
	{
		defaults.put(identifier, value);
	}

	/** The default value for the simulated parameter (by its identifier), or null. */
	public Object getDefaultValue(Object parameter)
	{
		String id = com.pelrelix.ds.gradex.base.Base.getIdentifier(parameter);
		// A parameter without an identifier has no default. The null check avoids a lookup with a
		// null key, which the map rejects.
		return id == null ? null : defaults.get(id);
	}
}
