package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Session;

/**
 * Log record of a tactic (presenter model) starting or completing.
 */
public class TacticLogData {
	/**
	 * model and session are transient, so only state survives serialization.
	 */
	private final transient Object model;
	private final String state;
	private final transient Session session;

	public TacticLogData(Object model, String state, Session session) {
		this.model = model;
		this.state = state;
		this.session = session;
	}

	public Object getModel() {
		return model;
	}

	public String getState() {
		return state;
	}

	public Session getSession() {
		return session;
	}

	@Override
	public String toString() {
		Object id = model instanceof HasUrl ? ((HasUrl) model).getUrl() : model;
		// A HasUrl model is shown by its URL, any other model as it is.
		return "Tactic " + id + " " + state;
	}
}
