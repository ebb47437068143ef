package com.pelrelix.ds.gradex.exception;

/**
 * An abort that stops at the presenter it names (its source): that presenter ends its children and
 * stays.
 */
public class AbortToHereException extends AbortException {
	private static final long serialVersionUID = 1L;

	public AbortToHereException(Object source) {
		// With no listener, neither completion nor veto is reported.
		this(source, null);
	}

	public AbortToHereException(Object source, AbortListener listener) {
		super(source, listener);
	}

	/** The clone handed to each child keeps stopping at the same presenter. */
	@Override
	public AbortException createClone(AbortListener newListener) {
		return new AbortToHereException(getSource(), newListener);
	}
}
