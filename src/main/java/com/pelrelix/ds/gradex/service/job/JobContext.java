package com.pelrelix.ds.gradex.service.job;

import java.awt.Image;

/**
 * What a running job reports to: messages (indented as the job nests), errors, cancellation.
 */
public interface JobContext {

	boolean isCancelled();

	/**
	 * Messages sent afterwards are nested one level deeper until outdent.
	 */
	void indent();

	void indent(boolean show);

	void outdent();

	void sendMessage(JobMessage jobMessage);

	void sendMessage(String message);

	void sendMessage(String message, Image messageClass);

	void sendError(String message);

	void sendWarning(String message);

	void sendException(Throwable error);
}
