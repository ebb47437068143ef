package com.pelrelix.ds.gradex.service.cleaup;

import com.pelrelix.ds.gradex.service.Service;

/**
 * Session service that calls its registered listeners when the session cleans up.
 */
public interface CleanupService extends Service
{
	/**
	 * The listener stays registered until it is removed or the service is disposed.
	 */
	void addCleanupListener(CleanupListener listener);

	void removeCleanupListener(CleanupListener listener);
}
