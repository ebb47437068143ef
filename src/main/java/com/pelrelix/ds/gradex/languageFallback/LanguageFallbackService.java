package com.pelrelix.ds.gradex.languageFallback;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Session service that tells the backup locales of texts.
 */
public interface LanguageFallbackService extends Service, LanguageFallbackOptions
{
	/**
	 * Selects this service by its interface class.
	 */
	ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(LanguageFallbackService.class);
}
