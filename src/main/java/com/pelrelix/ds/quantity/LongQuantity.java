package com.pelrelix.ds.quantity;

/**
 * A quantity of long values.
 */
public class LongQuantity extends QuantitySupport {

	private static final long serialVersionUID = 1L;

	public LongQuantity(LongUnitType unitType, long nominal, long high, long low) {
		// Shown in its own unit, with no format.
		this(unitType, Long.valueOf(nominal), Long.valueOf(high), Long.valueOf(low), false, null);
	}

	public LongQuantity(LongUnitType unitType, Long nominal, Long high, Long low, boolean showPreferred, String format) {
		super(unitType, create(unitType, nominal), create(unitType, high), create(unitType, low), showPreferred, format, null);
	}

	private static QuantityValue create(LongUnitType unitType, Long value) {
		// A null value leaves that nominal or limit absent.
		return value == null ? null : unitType.createLong(value);
	}
}
