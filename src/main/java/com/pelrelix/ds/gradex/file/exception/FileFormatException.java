package com.pelrelix.ds.gradex.file.exception;

/**
 * A data file has a line that does not have the form its reader needs.
 */
public class FileFormatException extends FileException {
	private static final long serialVersionUID = 1L;

	/**
	 * The message is fixed and does not name the file or line that failed.
	 */
	public FileFormatException() {
		super("Wrong file format");
	}
}
