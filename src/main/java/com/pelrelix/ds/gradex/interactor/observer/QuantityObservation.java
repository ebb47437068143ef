package com.pelrelix.ds.gradex.interactor.observer;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.quantity.Quantity;

/**
 * The result of observing a quantity: the quantity and how it compares with its limits, or the
 * exception that kept it from being read.
 */
public class QuantityObservation extends ValueObservation<Quantity> {

	private final int comparison;

	public QuantityObservation(Quantity quantity, ObserverAttributes attributes, int comparison) {
		// The value class takes the attributes first and the value second.
		super(attributes, quantity);
		this.comparison = comparison;
	}

	public QuantityObservation(ObserverAttributes attributes, Exception exception) {
		super(attributes, exception);
		// A failed observation gets comparison 0, so getComparison alone cannot tell it apart;
		// check for the exception first.
		this.comparison = 0;
	}

	public Quantity getQuantity() {
		return getValue();
	}

	/** How the quantity compares with its limits, as given by the observer. */
	public int getComparison() {
		return comparison;
	}
}
