package com.pelrelix.ds.quantity;

/**
 * A unit of long values.
 */
public class LongUnitType extends UnitTypeSupport {

	private static final long serialVersionUID = 1L;

	public LongUnitType(String xmlValue, String name) {
		super(xmlValue, name);
	}

	public QuantityValue createLong(long value) {
		return new LongValue(value);
	}

	@Override
	public QuantityValue createValue(double value, int significantDigits) {
		// Truncates toward zero; NaN gives 0 and infinities clamp to Long.MAX_VALUE or MIN_VALUE.
		return createLong((long) value);
	}

	public QuantityValue parse(String text) {
		// Decimal only; anything else throws NumberFormatException.
		return createLong(Long.parseLong(text.trim()));
	}

	/** A long value. */
	public static class LongValue implements QuantityValue {
		private static final long serialVersionUID = 1L;
		private final long value;

		LongValue(long value) {
			this.value = value;
		}

		public long getValue() {
			return value;
		}

		public double getAsDouble() {
			return value;
		}

		public String getValueAsString() {
			return Long.toString(value);
		}

		public String getParsableString() {
			return Long.toString(value);
		}

		public boolean isInfinite() {
			// The extreme longs stand for infinity, matching how createValue clamps infinite
			// doubles.
			return value == Long.MAX_VALUE || value == Long.MIN_VALUE;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof LongValue && ((LongValue) obj).value == value;
		}

		@Override
		public int hashCode() {
			return Long.hashCode(value);
		}

		@Override
		public String toString() {
			return getValueAsString();
		}
	}
}
