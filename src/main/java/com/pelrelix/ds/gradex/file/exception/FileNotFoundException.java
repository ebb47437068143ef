package com.pelrelix.ds.gradex.file.exception;

/**
 * A file that a file tactic needs does not exist or cannot be read.
 */
public class FileNotFoundException extends FileException {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a separate type from java.io.FileNotFoundException, despite the shared simple name.
	 */
	public FileNotFoundException(String message) {
		super(message);
	}

	public FileNotFoundException(Throwable cause) {
		super(cause);
	}
}
