package com.pelrelix.ds.gradex.core.asam3d.utils;

import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Logs an error of the diagnostic server that the caller goes on after.
 */
public final class ErrorHandler
{
	private ErrorHandler()
	{
	}

	/**
	 * Both overloads log at warn level under one fixed code and never rethrow, so the caller goes
	 * on.
	 */
	public static void handle(ApplicationLogger logger, Throwable e)
	{
		logger.warn("XENTRY.ASAM3DGALCORE.0000", String.valueOf(e), e);
	}

	public static void handle(ApplicationLogger logger, Throwable e, String message)
	{
		// A null message or exception is concatenated as "null" rather than throwing.
		logger.warn("XENTRY.ASAM3DGALCORE.0000", message + ": " + e, e);
	}
}
