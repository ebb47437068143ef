package com.pelrelix.ds.gradex.presentation;

/**
 * No presenter could be found for a model.
 */
public class PresenterNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so after deserialization getModel returns null.
	 */
	private final transient Object model;

	public PresenterNotFoundException(Object model) {
		super("No presenter found for " + model);
		this.model = model;
	}

	public Object getModel() {
		return model;
	}
}
