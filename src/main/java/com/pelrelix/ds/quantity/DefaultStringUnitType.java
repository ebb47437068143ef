package com.pelrelix.ds.quantity;

/**
 * The text unit type of the quantity registry ("Strings-STRING", "Strings-Error").
 */
public class DefaultStringUnitType extends StringUnitType {

	private static final long serialVersionUID = 1L;

	public DefaultStringUnitType(String xmlValue, String name) {
		// All behaviour comes from StringUnitType.
		super(xmlValue, name);
	}
}
