package com.pelrelix.ds.gradex.service.configuration;

import java.util.EventListener;

/**
 * Told when a value of the configuration changes.
 */
public interface ConfigurationListener extends EventListener
{
	/**
	 * Called on the thread that made the change, outside the configuration's lock.
	 */
	void configurationChanged(ConfigurationChangeEvent event);
}
