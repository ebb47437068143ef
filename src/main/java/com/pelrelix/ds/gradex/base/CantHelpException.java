package com.pelrelix.ds.gradex.base;

/**
 * An assistant cannot help with the object it was given.
 */
public class CantHelpException extends RuntimeException {
	/**
	 * Unchecked, so an assistant can refuse from any method without declaring it.
	 */
	private static final long serialVersionUID = 1L;

	public CantHelpException() {
		super();
	}
}
