package com.pelrelix.ds.gradex.file.exception;

import com.pelrelix.ds.gradex.exception.ApplicationException;

/**
 * A file tactic could not do its work on a file.
 */
public class FileException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message form and a cause form exist; subclasses that need both call initCause.
	 */
	public FileException(String message) {
		super(message);
	}

	public FileException(Throwable cause) {
		super(cause);
	}
}
