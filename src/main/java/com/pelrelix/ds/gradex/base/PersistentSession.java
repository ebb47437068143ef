package com.pelrelix.ds.gradex.base;

/**
 * A handle on a session that outlives one presentation.
 */
public class PersistentSession {
	/**
	 * The wrapped session; fixed for the lifetime of this handle.
	 */
	private final Session session;

	public PersistentSession(Session session) {
		this.session = session;
	}

	public Session getSession() {
		return session;
	}
}
