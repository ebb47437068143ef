package com.pelrelix.ds.gradex.exception;

/**
 * An abort that stops at the presenter it names.
 */
public class AbortToHereException extends AbortException {
	private static final long serialVersionUID = 1L;

	private final transient Object source;

	public AbortToHereException(Object source) {
		super();
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
