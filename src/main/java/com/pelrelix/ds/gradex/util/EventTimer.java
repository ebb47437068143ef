package com.pelrelix.ds.gradex.util;

import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Logs events with the time since the previous one (for tuning), at debug level.
 */
public class EventTimer
{
	private static final EventTimer DEFAULT = new EventTimer();
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(EventTimer.class);

	private long last = System.currentTimeMillis();

	public static EventTimer getDefaultTimer()
	{
		return DEFAULT;
	}

	public synchronized void logEvent(Object source, String event)
	{
		long now = System.currentTimeMillis();
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug((source == null ? "" : source.getClass().getSimpleName() + ": ") + event + " (+" + (now - last) + " ms)");
		}
		// Updated even when debug is off, so the next logged gap always measures from the latest
		// event rather than the latest logged one.
		last = now;
	}
}
