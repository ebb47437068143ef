package com.pelrelix.ds.util.threadlogger;

import com.pelrelix.ds.util.ApplicationLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named work items per thread (for tuning): startLogItem marks the start, stopLogItem logs the
 * time taken at debug level.
 */
public final class ThreadLoggerFactory
{
	private static final ThreadLoggerFactory INSTANCE = new ThreadLoggerFactory();
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ThreadLoggerFactory.class);

	/**
	 * Per-thread maps keep equal names on different threads from overwriting each other's start
	 * times.
	 */
	private final ThreadLocal<Map<String, Long>> starts = ThreadLocal.withInitial(HashMap::new);

	private ThreadLoggerFactory()
	{
	}

	public static ThreadLoggerFactory getInstance()
	{
		return INSTANCE;
	}

	public void startLogItem(String name)
	{
		// Starting a name again before it is stopped replaces the earlier start.
		starts.get().put(name, System.nanoTime());
	}

	public void startLogItem(String name, String detail)
	{
		// The detail text is not used.
		startLogItem(name);
	}

	public void stopLogItem(String name)
	{
		// remove means a stop without a matching start logs nothing.
		Long start = starts.get().remove(name);
		if (start != null && LOGGER.isDebugEnabled())
		{
			// Integer division truncates: 1,999,999 ns logs 1 ms.
			LOGGER.debug(name + ": " + (System.nanoTime() - start) / 1000000 + " ms");
		}
	}
}
