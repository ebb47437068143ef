package com.pelrelix.ds.gradex.file.exception;

/**
 * A data file holds no entry for the key looked up in it.
 */
public class FileDecodeException extends FileException {
	private static final long serialVersionUID = 1L;

	/**
	 * The message is fixed; the missing key is not included in it.
	 */
	public FileDecodeException() {
		super("No entry for the key in the file");
	}
}
