package com.pelrelix.ds.gradex.service.logging;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;

/**
 * Reaches the logging service of the development session; does nothing without one.
 */
public final class LogUtilities {
	private LogUtilities() {
	}

	private static LoggingService getLoggingService() {
		// With no session every method here does nothing.
		Session session = Base.getDevelopmentEnvironment();
		return session == null ? null : (LoggingService) session.getService(LoggingService.serviceSelector);
	}

	public static void newCheckpoint(String name) {
		LoggingService l = getLoggingService();
		if (l != null) {
			l.newCheckpoint(name);
		}
	}

	public static void abortCheckpoint() {
		LoggingService l = getLoggingService();
		if (l != null) {
			l.abortCheckpoint();
		}
	}

	public static void addLoggingListener(LoggingListener listener) {
		LoggingService l = getLoggingService();
		if (l != null) {
			// A listener added while there is no session is dropped, not kept for later.
			l.addLoggingListener(listener);
		}
	}

	public static void removeLoggingListener(LoggingListener listener) {
		LoggingService l = getLoggingService();
		if (l != null) {
			l.removeLoggingListener(listener);
		}
	}
}
