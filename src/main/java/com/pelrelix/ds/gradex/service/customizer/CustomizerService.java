package com.pelrelix.ds.gradex.service.customizer;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Creates customizers (viewers, presenters, editors) for model objects; the session offers it.
 */
public interface CustomizerService extends Service
{
	/**
	 * Shared selector matching any session service that implements CustomizerService.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(CustomizerService.class);

	/** A new customizer of the given interface for the object, or null if there is none. */
	Object createCustomizer(Object object, Class<?> customizerInterface);
}
