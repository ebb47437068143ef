/*
 * No-op trace service: messages are dropped, getTraceBuffer returns null and isTracing is false.
 */
package com.pelrelix.ds.gradex.service.trace;

import com.pelrelix.ds.gradex.service.AbstractService;

import javax.swing.text.Document;

public class DummyTraceService extends AbstractService implements TraceService {

	public void clearTrace() {
	}

	public Document getTraceBuffer() {
		return null;
	}

	public void traceMessage(String message) {
	}

	public boolean isTracing() {
		return false;
	}

}
