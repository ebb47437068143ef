package com.pelrelix.ds.gradex.authoring;

/**
 * Input entered on a screen is not valid; the message tells the user why.
 */
public class InputErrorException extends Exception {

	/**
	 * Serialization version; this exception adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	public InputErrorException(String message) {
		super(message);
	}
}
