package com.pelrelix.ds.quantity;

/**
 * A unit of int values.
 */
public class IntUnitType extends UnitTypeSupport {

	private static final long serialVersionUID = 1L;

	public IntUnitType(String xmlValue, String name) {
		super(xmlValue, name);
	}

	public QuantityValue createInt(int value) {
		return new IntValue(value, this);
	}

	@Override
	public QuantityValue createValue(double value, int significantDigits) {
		// Truncates toward zero; NaN gives 0, and out-of-range values, infinities included, clamp
		// to Integer.MAX_VALUE or MIN_VALUE.
		return createInt((int) value);
	}

	/** The value as text; decimal here. */
	protected String format(int value) {
		return Integer.toString(value);
	}

	public QuantityValue parse(String text) {
		// Decimal only, with optional sign; anything else throws NumberFormatException.
		return createInt(Integer.parseInt(text.trim()));
	}

	/** An int value; shown by its unit type. */
	public static class IntValue implements QuantityValue {
		private static final long serialVersionUID = 1L;
		private final int value;
		private final IntUnitType unitType;

		IntValue(int value, IntUnitType unitType) {
			this.value = value;
			this.unitType = unitType;
		}

		public int getValue() {
			return value;
		}

		public double getAsDouble() {
			return value;
		}

		public String getValueAsString() {
			// Formatting goes through the unit type so subclasses can show other radixes.
			return unitType.format(value);
		}

		public String getParsableString() {
			return unitType.format(value);
		}

		public boolean isInfinite() {
			// The extreme ints stand for infinity, matching how createValue clamps infinite
			// doubles.
			return value == Integer.MAX_VALUE || value == Integer.MIN_VALUE;
		}

		@Override
		public boolean equals(Object obj) {
			// The unit type is not compared, so equal numbers in different radixes are equal.
			return obj instanceof IntValue && ((IntValue) obj).value == value;
		}

		@Override
		public int hashCode() {
			return value;
		}

		@Override
		public String toString() {
			return getValueAsString();
		}
	}
}
