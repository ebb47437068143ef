package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.base.Session;

/**
 * An error record of the data collection. The source is the model object or its URL.
 */
public class ErrorLogMessage extends LogMessageSupport {

	public ErrorLogMessage(String message, String category, Object source, Session session) {
		super(message, category, source, session);
	}

	/**
	 * Without a category the record is filed under "SYSTEM", as in SystemErrorLogData's short
	 * constructor.
	 */
	public ErrorLogMessage(String message, Object source, Session session) {
		super(message, "SYSTEM", source, session);
	}
}
