package com.pelrelix.ds.gradex.service.cleaup;

import com.pelrelix.ds.gradex.service.AbstractService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session's cleanup service: when the session ends (the service is disposed) every registered
 * listener is told to clean up.
 */
public class DefaultCleanupService extends AbstractService implements CleanupService
{
	/**
	 * Copy-on-write, so a listener may add or remove listeners during cleanup without breaking the
	 * loop.
	 */
	private final List<CleanupListener> listeners = new CopyOnWriteArrayList<>();

	public void addCleanupListener(CleanupListener listener)
	{
		listeners.add(listener);
	}

	public void removeCleanupListener(CleanupListener listener)
	{
		listeners.remove(listener);
	}

	protected void dispose()
	{
		for (CleanupListener listener : listeners)
		{
			listener.cleanup();
		}
		// Cleared after the loop, so each listener is told only once.
		listeners.clear();
		super.dispose();
	}
}
