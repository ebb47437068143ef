package com.pelrelix.ds.gradex.file.exception;

/**
 * A file or directory could not be created.
 */
public class FileCreateFailedException extends FileException {

	private static final long serialVersionUID = 1L;

	public FileCreateFailedException(String message) {
		super(message);
	}

	public FileCreateFailedException(String message, Throwable cause) {
		// FileException has no message-and-cause constructor, so the cause is attached afterwards.
		super(message);
		initCause(cause);
	}
}
