package com.pelrelix.ds.quantity;

/**
 * A quantity of int values.
 */
public class IntQuantity extends QuantitySupport {

	private static final long serialVersionUID = 1L;

	public IntQuantity(IntUnitType unitType, int nominal, int high, int low) {
		// Shown in its own unit, with no format.
		this(unitType, Integer.valueOf(nominal), Integer.valueOf(high), Integer.valueOf(low), false, null);
	}

	public IntQuantity(IntUnitType unitType, Integer nominal, Integer high, Integer low, boolean showPreferred, String format) {
		super(unitType, create(unitType, nominal), create(unitType, high), create(unitType, low), showPreferred, format, null);
	}

	private static QuantityValue create(IntUnitType unitType, Integer value) {
		// A null value leaves that nominal or limit absent.
		return value == null ? null : unitType.createInt(value);
	}
}
