package com.pelrelix.ds.gradex.service.logging;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Session service logging model changes in checkpoints, the steps that undo goes back by.
 */
public interface LoggingService {
	/**
	 * Selector used to look up the session's logging service.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(LoggingService.class);

	/** Closes the changes since the last checkpoint as one step with the given name. */
	void newCheckpoint(String name);

	/** Undoes the changes since the last checkpoint. */
	void abortCheckpoint();

	/**
	 * Listeners are called on the thread that makes the checkpoint.
	 */
	void addLoggingListener(LoggingListener listener);

	void removeLoggingListener(LoggingListener listener);
}
