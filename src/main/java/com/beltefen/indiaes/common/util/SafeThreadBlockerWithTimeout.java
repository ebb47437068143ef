package com.beltefen.indiaes.common.util;

import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Implemetation of {@link SafeThreadBlocker} for threads and timout constraints.
 */
public class SafeThreadBlockerWithTimeout extends SafeThreadBlocker
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(SafeThreadBlockerWithTimeout.class);

	private int timeoutSec;
	private String logMessage;

	/**
	 * Constructor.
	 *
	 * @param timeoutSec Thread will timeout after this timespan.
	 * @param logMessage LogMessage which will be written during the wait timespan.
	 */
	public SafeThreadBlockerWithTimeout(int timeoutSec, String logMessage)
	{
		this.timeoutSec = timeoutSec;
		this.logMessage = logMessage;
	}

	@Override
	public void blockCallingThread()
	{
		new Thread(() ->
		{
			// timeoutSec * 1000 is int arithmetic and overflows above about 2147483 seconds.
			long stopTime = System.currentTimeMillis() + (timeoutSec * 1000);
			try
			{
				// Logs the message every 5 seconds, so the real timeout is rounded up to the next
				// 5-second step.
				while (blocking && stopTime > System.currentTimeMillis())
				{
					LOGGER.info("XENTRY.IFMCORE.0160", logMessage);
					Thread.sleep(5000);
				}
			}
			catch (InterruptedException e)
			{
				LOGGER.error("XENTRY.IFMCORE.0161", "Error during blociking thread", e);
				// set interrupted status
				Thread.currentThread().interrupt();
			}
			// This locks the blocker instance, since a lambda's this is the enclosing object.
			synchronized (this)
			{
				if (blocking)
				{
					unblockCallingThread();
				}
			}
		}).start();
		// The watcher is started first, so the timeout also runs when this thread blocks on the
		// event or work queue.
		super.blockCallingThread();
	}
}
