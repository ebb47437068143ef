package com.pelrelix.ds.quantity;

/**
 * The decimal unit type of the quantity registry.
 */
public class DecimalUnitType extends FloatUnitType {

	private static final long serialVersionUID = 1L;

	public DecimalUnitType(String xmlValue, String name, double factor, double offset) {
		// Conversion, parsing and formatting all come from FloatUnitType.
		super(xmlValue, name, factor, offset);
	}
}
