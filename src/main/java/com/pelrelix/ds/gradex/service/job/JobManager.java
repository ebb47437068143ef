package com.pelrelix.ds.gradex.service.job;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Session service that runs jobs off the event thread.
 */
public interface JobManager {
	/**
	 * Selector used to look up the session's job manager service.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(JobManager.class);

	void execute(Job job);
}
