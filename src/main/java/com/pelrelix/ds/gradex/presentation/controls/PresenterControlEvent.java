package com.pelrelix.ds.gradex.presentation.controls;

import java.util.EventObject;

/**
 * The PresenterControlEvent stores a specialized events delivered to
 * custodians of those properties.
 */
public class PresenterControlEvent extends EventObject {
	private static final long serialVersionUID = -7712493365788105581L;

	/**
	 * Constructs a new event.
	 * 
	 * @param object
	 *            The presenter control that created the event.
	 */
	public PresenterControlEvent(Object object) {
		// The source is the control that raised the event; EventObject rejects a null source.
		super(object);
	}
}
