package com.pelrelix.ds.gradex.service.reporting;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.GraphicsEnvironment;

/**
 * Reports through the session's Reporting service; without one (or headless) the report goes to the log.
 */
public final class ReportingUtilities {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ReportingUtilities.class);

	private ReportingUtilities() {
	}

	private static Reporting getReporting(Session session) {
		// A fresh selector for the same interface as Reporting.serviceSelector.
		Reporting r = session == null ? null : (Reporting) session.getService(new SimpleServiceSelector(Reporting.class));
		// No session service but a display present: report through a RuntimeReporting with no
		// session. Headless, r stays null and callers log instead.
		if (r == null && !GraphicsEnvironment.isHeadless()) {
			r = new RuntimeReporting(null);
		}
		return r;
	}

	public static void showError(Session session, String title, Throwable t) {
		Reporting r = getReporting(session);
		if (r != null) {
			r.showError(title, t);
		} else {
			LOGGER.error(title, t);
		}
	}

	public static void showError(Session session, String title, String message) {
		Reporting r = getReporting(session);
		if (r != null) {
			r.showError(title, message);
		} else {
			LOGGER.error(title + ": " + message);
		}
	}

	public static void showMessage(String title, String message, Reporting.MessageType messageType) {
		// No session is passed, so the message always goes to a RuntimeReporting, or to the log
		// when headless.
		Reporting r = getReporting(null);
		if (r != null) {
			r.showMessage(title, message, messageType);
		} else {
			LOGGER.info(title + ": " + message);
		}
	}

	public static void reportStatus(Session session, String status) {
		// Unlike the error methods, no RuntimeReporting fallback: without a session service the
		// status is only logged.
		Reporting r = session == null ? null : (Reporting) session.getService(new SimpleServiceSelector(Reporting.class));
		if (r != null) {
			r.reportStatus(status);
		} else {
			LOGGER.info(status);
		}
	}
}
