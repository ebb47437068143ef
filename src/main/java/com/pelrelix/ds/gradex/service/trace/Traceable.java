package com.pelrelix.ds.gradex.service.trace;

import com.pelrelix.ds.gradex.message.MessageModel;

/**
 * Implemented by components that can provide trace data.
 */
public interface Traceable {

	/**
	 * Returns the message model to record for this component.
	 */
	MessageModel getTraceEntry();
	
}
