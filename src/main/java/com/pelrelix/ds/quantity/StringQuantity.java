package com.pelrelix.ds.quantity;

/**
 * A quantity holding a text (a string, or a message shown in the current locale).
 */
public class StringQuantity extends QuantitySupport {

	private static final long serialVersionUID = 1L;

	public StringQuantity(StringUnitType unitType, Object value) {
		// A text has no limits, format or tolerance, so those go in as null.
		super(unitType, unitType.createString(value), null, null, false, null, null);
	}
}
