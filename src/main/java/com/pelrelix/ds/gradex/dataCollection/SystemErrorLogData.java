package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.base.Session;

/**
 * A system error record of the data collection: what failed and where. The source is the model object or its URL.
 */
public class SystemErrorLogData extends LogMessageSupport {

	public SystemErrorLogData(String message, String category, Object source, Session session) {
		super(message, category, source, session);
	}

	public SystemErrorLogData(String message, Object source, Session session) {
		// Defaults the category to "SYSTEM"; callers wanting another category use the
		// four-argument form.
		super(message, "SYSTEM", source, session);
	}
}
