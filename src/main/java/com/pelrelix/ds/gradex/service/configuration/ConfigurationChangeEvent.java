package com.pelrelix.ds.gradex.service.configuration;

import java.beans.PropertyChangeEvent;

/**
 * A value of the configuration changed: the source is the owner, the property name the value's name.
 */
public class ConfigurationChangeEvent extends PropertyChangeEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * The owner becomes the event source, so a null owner makes the EventObject constructor throw
	 * IllegalArgumentException.
	 */
	public ConfigurationChangeEvent(Object owner, String name, Object oldValue, Object newValue)
	{
		super(owner, name, oldValue, newValue);
	}
}
