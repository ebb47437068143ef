package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * The base of the data-collection log records: a message, its category ("SYSTEM", "DATA",
 * "COMMUNICATION", ...), the model object or URL it concerns and the session.
 */
public class LogMessageSupport {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(LogMessageSupport.class);

	private final String message;
	private final String category;
	private final transient Object source;
	/**
	 * The only non-final field, so setSession can attach the session after construction, as
	 * LogManuallyTactic does; transient like source.
	 */
	private transient Session session;

	/**
	 * Every argument may be null; toString leaves out a null category and a null source.
	 */
	public LogMessageSupport(String message, String category, Object source, Session session) {
		this.message = message;
		this.category = category;
		this.source = source;
		this.session = session;
	}

	/** True when data-collection records are logged (the data-collection logger takes INFO). */
	public static boolean isLoggingEnabled() {
		return LOGGER.isInfoEnabled();
	}

	public String getMessage() {
		return message;
	}

	public String getCategory() {
		return category;
	}

	/** The model object or URL the record concerns; may be null. */
	public Object getSource() {
		return source;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	@Override
	public String toString() {
		Object where = source instanceof HasUrl ? ((HasUrl) source).getUrl() : source;
		// E.g. category "SYSTEM", message "read failed", no source gives "[SYSTEM] read failed".
		return (category == null ? "" : "[" + category + "] ") + message + (where == null ? "" : " (" + where + ")");
	}
}
