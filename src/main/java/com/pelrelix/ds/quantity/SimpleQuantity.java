package com.pelrelix.ds.quantity;

/**
 * A quantity of a unit type: nominal value, high and low limits, tolerance type and display options.
 */
public class SimpleQuantity extends QuantitySupport {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds no behaviour of its own; every argument goes to QuantitySupport unchanged and in the
	 * same order.
	 */
	public SimpleQuantity(UnitType unitType, QuantityValue nominalValue, QuantityValue highValue, QuantityValue lowValue,
			boolean showPreferred, String format, ToleranceType toleranceType) {
		super(unitType, nominalValue, highValue, lowValue, showPreferred, format, toleranceType);
	}
}
