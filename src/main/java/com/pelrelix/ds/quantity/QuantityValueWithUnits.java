package com.pelrelix.ds.quantity;

/**
 * A quantity value that carries its number and its units apart.
 */
public interface QuantityValueWithUnits extends QuantityValue {

	/**
	 * The number part alone, without the units.
	 */
	String getNumberAsString();

	/**
	 * The units part alone, without the number.
	 */
	String getUnitsAsString();
}
