/*
 * Tracing contract: implementations accept messages, expose them as a Swing Document, can be
 * cleared and report through isTracing whether tracing is active. serviceSelector is a shared
 * SimpleServiceSelector keyed on this interface.
 */
package com.pelrelix.ds.gradex.service.trace;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import javax.swing.text.Document;

public interface TraceService extends Service {

	ServiceSelector serviceSelector = new SimpleServiceSelector(TraceService.class);
	
	Document getTraceBuffer();

	void traceMessage(String message);

	void clearTrace();

	boolean isTracing();
}
