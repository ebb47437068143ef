package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.base.Session;

/**
 * A plain log message recorded with the session it came from.
 */
public class GeneralLogMessage {
	private final String message;
	/**
	 * transient, so the session is left out when the message is serialized; toString shows only
	 * the text.
	 */
	private final transient Session session;

	public GeneralLogMessage(String message, Session session) {
		this.message = message;
		this.session = session;
	}

	public String getMessage() {
		return message;
	}

	public Session getSession() {
		return session;
	}

	@Override
	public String toString() {
		return message;
	}
}
