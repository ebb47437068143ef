package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Session service that watches live presentations.
 */
public interface SystemMonitor {
	/**
	 * Interface fields are static and final: use
	 * session.getService(SystemMonitor.serviceSelector).
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(SystemMonitor.class);

	void presentationCreated(Presentation presentation);

	void presentationDisposed(Presentation presentation);
}
