package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.base.ModelEvent;

/**
 * An exception that occurred below a current-values model, told to the model's listeners.
 */
public class ModelExceptionEvent implements ModelEvent {

	private final Object source;
	private final Exception occuredException;
	private final String atomIdentifier;

	/**
	 * All three values are stored as given, with no null check, and the event cannot be changed
	 * after construction.
	 */
	public ModelExceptionEvent(Object source, Exception occuredException, String atomIdentifier) {
		this.source = source;
		this.occuredException = occuredException;
		this.atomIdentifier = atomIdentifier;
	}

	public Object getSource() {
		return source;
	}

	public Exception getOccuredException() {
		return occuredException;
	}

	/** The identifier of the atom where the exception occurred. */
	public String getAtomIdentifier() {
		return atomIdentifier;
	}
}
