package com.pelrelix.ds.quantity;

/**
 * A quantity value that also carries an identifier (e.g. the identification string an ECU
 * reports), logged in place of the value.
 */
public interface QuantityValueWithID extends QuantityValue {

	/**
	 * The identifier carried next to the value; the number itself still comes from getAsDouble.
	 */
	String getID();
}
