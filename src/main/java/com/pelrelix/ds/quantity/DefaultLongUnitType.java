package com.pelrelix.ds.quantity;

/**
 * The long unit type of the quantity registry.
 */
public class DefaultLongUnitType extends LongUnitType {

	private static final long serialVersionUID = 1L;

	public DefaultLongUnitType(String xmlValue, String name) {
		// All behaviour comes from LongUnitType.
		super(xmlValue, name);
	}
}
