package com.pelrelix.ds.gradex.interactor.observer;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.quantity.Quantity;

/**
 * The result of observing a quantity: the quantity and how it compares with its limits, or the
 * exception that kept it from being read.
 */
public class QuantityObservation {

	private final Quantity quantity;
	private final ObserverAttributes attributes;
	private final int comparison;
	private final Exception exception;

	public QuantityObservation(Quantity quantity, ObserverAttributes attributes, int comparison) {
		this.quantity = quantity;
		this.attributes = attributes;
		this.comparison = comparison;
		this.exception = null;
	}

	public QuantityObservation(ObserverAttributes attributes, Exception exception) {
		this.quantity = null;
		this.attributes = attributes;
		this.comparison = 0;
		this.exception = exception;
	}

	public Quantity getQuantity() {
		return quantity;
	}

	public ObserverAttributes getAttributes() {
		return attributes;
	}

	/** How the quantity compares with its limits, as given by the observer. */
	public int getComparison() {
		return comparison;
	}

	/** The exception of a failed observation; null for a successful one. */
	public Exception getException() {
		return exception;
	}
}
