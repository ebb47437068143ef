package com.pelrelix.ds.gradex.service.debug;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Session service of the tactic debugger.
 */
public interface DebugService {
	/**
	 * Matches any session service that implements DebugService.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(DebugService.class);

	/** Told that the run being debugged has ended. */
	void executionStopped();
}
