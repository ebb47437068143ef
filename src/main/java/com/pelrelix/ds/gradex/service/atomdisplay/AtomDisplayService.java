package com.pelrelix.ds.gradex.service.atomdisplay;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.awt.Component;

/**
 * Session service that decides how objects are shown (text, tool tip) in a component.
 */
public interface AtomDisplayService {
	/**
	 * Interface fields are static and final: one shared selector for any implementation.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(AtomDisplayService.class);

	CellProperties render(Component component, Object object);
}
