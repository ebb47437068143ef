package com.pelrelix.ds.gradex.exception;

/**
 * A file of the diagnosis could not be read or written.
 */
public class GrXIOException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only; no underlying cause is kept.
	 */
	public GrXIOException(String message) {
		super(message);
	}
}
