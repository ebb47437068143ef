package com.pelrelix.ds.gradex.file.exception;

/**
 * A file or directory could not be deleted.
 */
public class FileDeleteFailedException extends FileException {

	private static final long serialVersionUID = 1L;

	public FileDeleteFailedException(String message) {
		super(message);
	}

	public FileDeleteFailedException(String message, Throwable cause) {
		// FileException has no message-and-cause constructor, so the cause is attached afterwards.
		super(message);
		initCause(cause);
	}
}
